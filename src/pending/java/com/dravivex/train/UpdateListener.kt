package com.dravivex.train

/**
 * What the update dialog tells its host: the result of the download, and whether the app or the
 * page should close.
 */
interface UpdateListener {
    fun onUpdateSuccess(forceUpdate: Boolean) {}

    fun onUpdateFailed(forceUpdate: Boolean) {}

    fun onExitApp(exit: Boolean)

    fun onFinishPage(finish: Boolean)
}
