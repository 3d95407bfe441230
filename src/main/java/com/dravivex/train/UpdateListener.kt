package com.dravivex.train

/**
 * What the update dialog tells its host once the download ends, with whether the update was
 * forced: a failed or cancelled one may exit the app, a completed one (the installer is on its
 * way) may close the page.
 */
interface UpdateListener {
    fun onExitApp(exit: Boolean)

    fun onFinishPage(finish: Boolean)
}
