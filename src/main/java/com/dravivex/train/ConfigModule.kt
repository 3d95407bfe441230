package com.dravivex.train

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentManager

/**
 * A module's hooks into app start-up. Modules are named in the manifest's application meta-data
 * (value "ConfigModule") and found by [ConfigModuleParser]; a higher [priority] applies first.
 */
interface ConfigModule {
    val priority: Int

    fun applyOptions(context: Context, builder: AppConfigBuilder.Builder)

    fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycle>)

    fun injectActivityLifecycle(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>)

    fun injectFragmentLifecycle(context: Context, lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>)
}
