/*
 * Builds or fetches the app-wide objects from their parameters alone. The module holds no state of
 * its own between calls.
 */
package com.dravivex.train

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.eltafen.common.architecture.integration.AppManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module

/**
 * App-wide objects: Gson, the extras map, the activity stack and the modules' fragment callbacks.
 */
@Module
class NetworkModule2 {

    fun navigator(application: Application, config: NavigatorConfig?): Gson {
        val builder = GsonBuilder()
        // With a null config the builder keeps Gson's defaults. Otherwise the config may change it
        // before create() fixes the settings.
        config?.configGson(application, builder)
        return builder.create()
    }

    fun extras(builder: ExtrasMap.Builder<String, Any>): ExtrasMap<String, Any> = builder.build(CacheType.EXTRAS)

    /**
     * init(application) runs on the returned AppManager every time this method is called.
     */
    fun appManager(application: Application): AppManager = AppManager.getAppManager().also { it.init(application) }

    fun fragmentCallbacks(): MutableList<FragmentManager.FragmentLifecycleCallbacks> = ArrayList()

    interface NavigatorConfig {
        fun configGson(context: Context, builder: GsonBuilder)
    }
}
