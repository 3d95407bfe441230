package com.dravivex.train

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravivex.train.commonservice.mpublic.IHomeFragmentService
import com.dravivex.train.mpublic.mvvm.ui.home.HomeFragmentTwo

/**
 * ARouter resolves this service by path for the main screen's home tab. Each getFragment call
 * builds a new HomeFragmentTwo.
 */
@Route(path = "/public/HomeFragmentServiceImpl")
class HomeFragmentServiceImpl : IHomeFragmentService {
    override fun getFragment(): Fragment = HomeFragmentTwo()

    override fun init(context: Context?) {
    }
}
