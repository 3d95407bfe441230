package com.eltafen.common.architecture.base

import android.app.Application
import android.content.Context
import com.dravivex.train.AppComponent
import com.dravivex.train.Bufferable
import com.dravivex.train.ModuleManager

/**
 * The application: hands its lifecycle to [ModuleManager], which builds the [AppComponent] and
 * runs every module's start-up.
 */
open class App : Application(), Bufferable {
    private lateinit var moduleManager: ModuleManager

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        moduleManager = ModuleManager(base)
        moduleManager.attachContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        moduleManager.initOnCreate(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        moduleManager.onTerminate(this)
    }

    override fun getBuffer(): AppComponent = moduleManager.getBuffer()
}
