/*
 * Shows a full-screen, swipeable gallery of picture addresses in a Banner, with a "current/total"
 * label, and closes on any tap. initView takes the list from an intent string list first, else
 * from a JSON string stored in KeyValueStore under "pub_picture_datas". With no usable list the
 * screen finishes at once. showDatas hands the list to the one lazily built adapter, and onDestroy
 * drops the stored JSON.
 */
package com.dravivex.train.mpublic.mvvm.ui.picture

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravivex.train.KeyValueStore
import com.dravivex.train.basesdk.base.BaseTrainActivity
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.ui.picture.adapter.PicturePreviewAdapter
import com.dravivex.train.obtainAppComponentFromContext
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.android.synthetic.main.pub_activity_picture_preview.*

/**
 * Description:图片查看页面
 */
@Route(path = "/public/PicturePreviewActivity")
class PicturePreviewActivity : BaseTrainActivity() {
    private val pictureAdapter: PicturePreviewAdapter by lazy { PicturePreviewAdapter(null) }

    override fun getLayoutId() = R.layout.pub_activity_picture_preview

    /**
     * 填充数据
     *
     * @param datas
     */
    fun showDatas(datas: List<String>) {
        // setDatas replaces the adapter's list, and the notify call after it makes the Banner
        // redraw its pages.
        pictureAdapter.setDatas(datas)
        pictureAdapter.notifyDataSetChanged()
    }

    override fun initImmersionBar() {
        //设置状态栏样式
        val immersionBar = ImmersionBar.with(this)
        immersionBar.keyboardEnable(isKeyboardEnable())
        immersionBar.keyboardMode(getKeyboardMode())
        immersionBar.statusBarDarkFont(false)
        immersionBar.setOnBarListener(this::onBarChange)
        immersionBar.init()
        immersionBar.init()
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyValueStore.remove("pub_picture_datas")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The typed lookup lets the Banner accept this adapter; pubPicturePage below is the same
        // view.
        findViewById<Banner<String, PicturePreviewAdapter>>(R.id.pubPicturePage).setAdapter(pictureAdapter)
        pubPicturePage.setOnBannerListener { _, _ -> finish() }
        pubPicturePage.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Position is zero-based and realCount counts the real pictures, so the first of
                // three shows "1/3".
                pubTvIndicator.text = "${(position + 1)}/${pubPicturePage.realCount}"
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        //获取数据
        val datas = KeyValueStore.getString("pub_picture_datas")
        val position = KeyValueStore.getInt("pub_picture_index")
        //直接传入多张图片
        val nativePictures = intent.getStringArrayListExtra("pub_native_picture_datas")
        // An intent list wins over the stored JSON, even when it is empty. The stored position is
        // then ignored, and the start page comes from the intent, defaulting to 0.
        if (null != nativePictures) {
            val initIndex = intent.getIntExtra("pub_native_picture_indext_datas", 0)
            if (nativePictures.isEmpty()) {
                finish()
            } else {
                showDatas(nativePictures)
                pubPicturePage.setCurrentItem(initIndex, false)
            }
        } else if (TextUtils.isEmpty(datas)) {
            finish()
        } else {
            // The token carries List<String> at run time so the JSON parses to a string list; a
            // null or empty result closes the screen.
            val list: List<String>? = obtainAppComponentFromContext().getNavigator().fromJson(datas, PicturePreviewListToken().type)
            if (null == list || list.isEmpty()) {
                finish()
            } else {
                showDatas(list)
                pubPicturePage.setCurrentItem(position, false)
            }
        }
    }
}
