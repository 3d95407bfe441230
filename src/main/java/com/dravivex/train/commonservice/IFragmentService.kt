/*
 * Routed service contract that supplies a Fragment through getFragment.
 */
package com.dravivex.train.commonservice

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

interface IFragmentService : IProvider {
    fun getFragment(): Fragment
}
