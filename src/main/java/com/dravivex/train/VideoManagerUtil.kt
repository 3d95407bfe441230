package com.dravivex.train

import android.content.Context
import com.shuyu.gsyvideoplayer.GSYVideoManager

/**
 * The course player's shared playback: pause, resume, and leaving full screen.
 */
object VideoManagerUtil {
    fun pause() = GSYVideoManager.onPause()

    fun resume() = GSYVideoManager.onResume()

    fun backFromFullscreen(context: Context) = GSYVideoManager.backFromWindowFull(context)
}
