package com.dravivex.train

import android.os.Bundle
import android.view.View

/**
 * [Injectable] for fragments: [initView] runs once the fragment's view exists.
 */
interface IFragment : Injectable {
    fun initView(view: View, savedInstanceState: Bundle?) {}
}
