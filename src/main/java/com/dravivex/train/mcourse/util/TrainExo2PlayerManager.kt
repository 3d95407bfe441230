package com.dravivex.train.mcourse.util

import com.dravivex.train.OnPlayerStatusListener
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

/**
 * The course player's manager: tells its [OnPlayerStatusListener] when playback starts or pauses.
 */
class TrainExo2PlayerManager : Exo2PlayerManager() {
    private var listener: OnPlayerStatusListener? = null

    fun setOnPlayerStatusListener(listener: OnPlayerStatusListener?) {
        this.listener = listener
    }

    override fun start() {
        super.start()
        listener?.onPlaying()
    }

    override fun pause() {
        super.pause()
        listener?.onPause()
    }
}
