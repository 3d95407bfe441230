package com.dravivex.train

import android.view.View

/**
 * Click on the right-hand button of a search dialog.
 */
interface RightClickListener {
    fun onClick(v: View)
}
