/*
 * Forwards the Application lifecycle to a ModuleManager and serves its AppComponent through
 * getBuffer. The manager is built in attachBaseContext, which runs before onCreate, so the
 * lateinit field is set before onCreate, onTerminate or getBuffer use it.
 */
package com.eltafen.common.architecture.base

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.dravivex.train.AppComponent
import com.dravivex.train.Bufferable
import com.dravivex.train.ModuleManager
import com.pingan.base.ZNApplication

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
        Utils.init(this)
        ZNApplication.setZNContext(this)
        // Runs after Utils and ZNApplication have the context, so module start-up comes after
        // both.
        moduleManager.initOnCreate(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        moduleManager.onTerminate(this)
    }

    override fun getBuffer(): AppComponent = moduleManager.getBuffer()
}
