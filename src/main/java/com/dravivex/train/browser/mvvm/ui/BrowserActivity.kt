/*
 * Hosts a single TrainWebViewFragment that loads the intent's url with an access token added, and
 * wires the title bar to it. Back key presses go to the fragment first. The left title button
 * steps back in web history before closing the screen, and the right icon, which is set only for
 * one help URL, opens the push log screen.
 */
package com.dravivex.train.browser.mvvm.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravivex.train.FragmentKeyDown
import com.dravivex.train.KeyValueStore
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.TitleListener
import com.dravivex.train.basesdk.base.BaseTrainActivity
import com.dravivex.train.basesdk.common.H5Constants
import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.browser.R
import kotlinx.android.synthetic.main.brow_activity_browser.*

@Route(path = "/browser/BrowserActivity")
class BrowserActivity : BaseTrainActivity(), TitleListener {
    // A missing extra becomes an empty string, not null.
    private val url: String by lazy {
        intent.getStringExtra("url") ?: ""
    }
    private var mFragment: TrainWebViewFragment? = null

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    override fun autoTrackPage(): Boolean {
        return false
    }

    override fun getTitleId(): Int {
        return R.id.browTitle
    }

    override fun getLayoutId(): Int {
        return R.layout.brow_activity_browser
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 插入一条fragment
        val transaction = supportFragmentManager.beginTransaction()
        val userNo = KeyValueStore.getParcelable("currentCompanyInfo", CompanyBean::class.java)?.company_no

        val empId = KeyValueStore.getParcelable("currentCompanyInfo", CompanyBean::class.java)?.emp_id

        mFragment = TrainWebViewFragment.createInstance(
            Bundle().apply {
                // The fragment reads its page address under "url_key", after
                // H5Constants.addAccessToken has been applied to it.
                putString("url_key", H5Constants.addAccessToken(url))
            }
        )
        transaction.add(
            R.id.browWebFragment,
            mFragment!!,
            mFragment?.javaClass?.name
        )
        transaction.commit()

        // The right icon is set only when url exactly equals the help URL built from "A000A5".
        if (H5Constants.buildWifiHelpUrl("A000A5") == url) {
            browTitle.setRightIcon(R.drawable.brow_svg_push_logan)
        }
    }

    override fun setTitle(title: String?) {
        browTitle.setTitle(title)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The cast treats the fragment as a FragmentKeyDown; if the fragment consumes the key, the
        // activity's default handling is skipped.
        return if (mFragment != null && (mFragment as FragmentKeyDown).onFragmentKeyDown(keyCode, event)) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onLeftClick(v: View?) {
        // AgentWeb's back() returns false when there is no earlier page, and only then does the
        // screen close.
        if (mFragment?.mAgentWeb?.back() == false) {
            finish()
        }
    }

    override fun onRightClick(v: View?) {
        ARouter.getInstance().build("/public/PushLoganActivity").navigation()
    }
}
