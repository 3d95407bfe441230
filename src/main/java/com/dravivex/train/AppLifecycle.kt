/*
 * Hooks that receive the application's context when attached, plus its creation and termination.
 */
package com.dravivex.train

import android.app.Application
import android.content.Context

interface AppLifecycle {
    fun attachContext(context: Context?)

    fun initOnCreate(app: Application)

    fun onTerminate(app: Application)
}
