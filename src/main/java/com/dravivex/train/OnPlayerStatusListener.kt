package com.dravivex.train

/**
 * Told by the course player when playback starts or pauses.
 */
interface OnPlayerStatusListener {
    fun onPlaying()

    fun onPause()
}
