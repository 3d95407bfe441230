package com.dravivex.train

import android.view.KeyEvent

/** A fragment that handles its host's key presses first; true when it used the key. */
interface FragmentKeyDown {
    fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean
}
