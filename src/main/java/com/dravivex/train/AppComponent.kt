/*
 * Dagger singleton component that combines four modules and exposes the Application, a Gson via
 * getNavigator, the RepositoryManager, a global extras map with its builder, and injection into
 * ModuleManager. It is created through the nested Builder, which takes the Application and an
 * AppConfigBuilder instance before build.
 */
package com.dravivex.train

import android.app.Application
import com.google.gson.Gson
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [NetworkModule2::class,

    DatabaseModule::class,
    AppConfigBuilder::class,EmptyDaggerModule::class])
interface AppComponent {
    //提供App的Context
    fun getApplication(): Application

    fun getNavigator(): Gson

    //注入ModuleManager
    fun inject(moduleManager: ModuleManager)

    //提供RepositoryManager
    fun getRepositoryManager(): RepositoryManager

    //返回一个全局Map,可以给任何地方存取参数
    fun extras(): ExtrasMap<String, Any>

    fun getExtrasBuilder(): ExtrasMap.Builder<String,Any>

    @Component.Builder
    interface Builder {
        // BindsInstance puts the given Application into the graph, so any module in this component
        // can depend on it.
        @BindsInstance
        fun application(application: Application): Builder

        fun appConfigBuilder(module: AppConfigBuilder):Builder

        fun build(): AppComponent
    }
}
