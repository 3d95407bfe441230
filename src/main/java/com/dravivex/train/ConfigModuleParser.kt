/*
 * Turns manifest meta-data into ConfigModule instances: parse walks every meta-data key, keeps
 * those whose value equals MODULE_VALUE, and hands each key to parseModule as a class name to
 * instantiate reflectively.
 */
package com.dravivex.train

import android.content.Context
import android.content.pm.PackageManager

/**
 * Reads the [ConfigModule] classes from the application's meta-data: each entry whose value is
 * "ConfigModule" names a class with a no-argument constructor.
 */
class ConfigModuleParser(private val context: Context) {

    fun parse(): List<ConfigModule> {
        val modules = ArrayList<ConfigModule>()
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // No meta-data gives an empty list.
        val metaData = appInfo.metaData ?: return modules
        for (key in metaData.keySet()) {
            if (MODULE_VALUE == metaData.get(key)) {
                // One bad class aborts the whole parse, so no partial list is returned. Nothing
                // here sorts the modules by priority.
                modules.add(parseModule(key))
            }
        }
        return modules
    }

    private fun parseModule(className: String): ConfigModule {
        val module = try {
            Class.forName(className).newInstance()
        } catch (e: ReflectiveOperationException) {
            throw IllegalArgumentException("Unable to instantiate ConfigModule implementation for $className", e)
        }
        // Catches classes that load and construct but do not implement ConfigModule.
        if (module !is ConfigModule) {
            throw IllegalArgumentException("Expected instanceof ConfigModule, but found: $module")
        }
        return module
    }

    companion object {
        const val MODULE_VALUE = "ConfigModule"
    }
}
