/*
 * Shows a swipeable banner of three guide images and, once the user reaches the last one, a login
 * button. That button opens the login screen, stores isNotFirstStart as true and closes this
 * screen. The image list feeds the adapter, and the same list's size decides which page reveals
 * the button.
 */
package com.dravivex.train.mpublic.mvvm.ui.guide

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravivex.train.KeyValueStore
import com.dravivex.train.basesdk.base.BaseTrainActivity
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.ui.guide.adapter.GuidePageAdapter
import com.dravivex.train.mpublic.mvvm.ui.login.LoginActivity
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.transformer.AlphaPageTransformer
import com.youth.banner.transformer.MZScaleInTransformer

@Route(path = "/public/GuideActivity")
class GuideActivity : BaseTrainActivity() {

    /**
     * Drawable resource ids in display order; the size of this list also marks the last page for
     * the button check below.
     */
    private val pages by lazy {
        arrayListOf<Int>(
                R.drawable.pub_icon_guide_page_one,
                R.drawable.pub_icon_guide_page_two,
                R.drawable.pub_icon_guide_page_three
        )
    }

    private val pageAdapter by lazy {
        GuidePageAdapter(pages)
    }

    override fun getLayoutId(): Int {
        return R.layout.pub_activity_guide
    }

    /**
     * Keyboard settings come from the base class overrides, and bar changes are forwarded to its
     * onBarChange.
     */
    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.apply {
            keyboardEnable(isKeyboardEnable())
            keyboardMode(getKeyboardMode())
            statusBarDarkFont(true)
            setOnBarListener(this@GuideActivity::onBarChange)
            init()
            init()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val guideBanner = findViewById<Banner<Int, GuidePageAdapter>>(R.id.pubGuide)
        guideBanner.setAdapter(pageAdapter)

        // Stacks a fade and a scale-in effect on page transitions and watches page selection to
        // toggle the login button.
        findViewById<Banner<Int, GuidePageAdapter>>(R.id.pubGuide)
                .addPageTransformer(AlphaPageTransformer())
                .addPageTransformer(MZScaleInTransformer())
                .addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        // With three pages only position 2 shows the button; swiping back to 0 or
                        // 1 hides it again, and GONE frees its layout space.
                        if (position == pages.size - 1) {
                            findViewById<Button>(R.id.pubBtnLogin).visibility = View.VISIBLE
                        } else {
                            findViewById<Button>(R.id.pubBtnLogin).visibility = View.GONE
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
        // Order here: open login, record isNotFirstStart as true, then finish so Back from login
        // does not land on the guide.
        findViewById<AppCompatButton>(R.id.pubBtnLogin).setOnClickListener {

            LoginActivity.start(this)
            KeyValueStore.put("isNotFirstStart", true)

            finish()
        }
    }
}
