package com.dravivex.train.mcourse.mvvm.ui.detail

import com.dravivex.train.VideoManagerUtil
import com.dravivex.train.basesdk.base.BaseTrainMvvmActivity
import com.eltafen.common.mvvm.BaseViewModel
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer

/**
 * A screen with a video player: the player's full screen button, back leaving full screen, and
 * the player's callbacks; observers and progress are the subclass's.
 */
abstract class CourseVideoBaseActivity<VM : BaseViewModel<*>, T : GSYBaseVideoPlayer> : BaseTrainMvvmActivity<VM>(),
    VideoAllCallBack {

    abstract fun getVideoPlayer(): T

    open fun initVideoPlayer() {
        getVideoPlayer().fullscreenButton?.setOnClickListener {
            getVideoPlayer().startWindowFullscreen(this, true, true)
        }
    }

    open fun initObservers() {}

    open fun onProgressChanged(position: Long, duration: Long) {}

    override fun onVideoPrepared(url: String?, vararg objects: Any?) {}

    override fun onFullscreenEntered(url: String?, vararg objects: Any?) {}

    override fun onBackPressed() {
        if (VideoManagerUtil.backFromFullscreen(this)) return
        super.onBackPressed()
    }
}
