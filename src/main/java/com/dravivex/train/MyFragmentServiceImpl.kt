package com.dravivex.train

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravivex.train.commonservice.mpublic.IMyFragmentService
import com.dravivex.train.mpublic.mvvm.ui.my.MyFragment

/**
 * ARouter resolves this service by path for the main screen's "my" tab. Each getFragment call
 * builds a new MyFragment.
 */
@Route(path = "/public/MyFragmentServiceImpl")
class MyFragmentServiceImpl : IMyFragmentService {
    override fun getFragment(): Fragment = MyFragment()

    override fun init(context: Context?) {
    }
}
