/*
 * Drives app startup and shutdown from the ConfigModule list parsed from the context. Construction
 * collects each module's app and activity lifecycle callbacks. initOnCreate, in the main process
 * only, builds the AppComponent from the modules' options, injects this object, registers the
 * framework and module activity callbacks, then forwards onCreate to the module callbacks.
 * onTerminate undoes the registrations and drops the component, so getBuffer succeeds only between
 * those two calls.
 */
package com.dravivex.train

import android.app.Application
import android.content.Context
import com.tencent.mmkv.MMKV
import java.util.Comparator
import javax.inject.Inject
import javax.inject.Named

class ModuleManager(context: Context) : AppLifecycle, Bufferable {

    /**
     * Filled by component.inject(this) in initOnCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    @field:Named(value = "ActivityLifecycle")
    lateinit var mActivityLifecycle: Application.ActivityLifecycleCallbacks

    private var modules: List<ConfigModule>

    //application#AppLifecycle
    //保存的所有 Module 的 AppLifecycle
    private var moduleCallbacks: MutableList<AppLifecycle>
    //applicationLifecycle#ActivityLifecycle
    //保存的所有 Module 的 ActivityLifecycle
    private var lifecycleCallbacks: MutableList<Application.ActivityLifecycleCallbacks>

    /**
     * Callbacks are collected in parse order, before createConfig sorts the modules by priority.
     */
    init {
        modules = ConfigModuleParser(context).parse()
        moduleCallbacks = mutableListOf()
        lifecycleCallbacks = mutableListOf()
        modules.forEach { //遍历 ConfigModule 集合, 将每个 ConfigModule 中需要提前初始化的对象加到对应的 List 中
            it.injectAppLifecycle(context, moduleCallbacks)
            it.injectActivityLifecycle(context, lifecycleCallbacks)
        }
    }

    override fun attachContext(context: Context?) {
        moduleCallbacks?.run {
            forEach {
                it.attachContext(context)
            }
        }
    }

    private var application: Application? = null

    override fun initOnCreate(application: Application) {
        val processName = application.getProcessName()
        // Other processes of the app, whose names add a suffix such as ":remote" to the package
        // name, return here and get no component and no registered callbacks.
        if (processName != application.packageName) return
        this.application = application

        /** 初始化MMKV */
        MMKV.initialize(application)

        component = DaggerAppComponent.builder()
                .application(application)
                .appConfigBuilder(createConfig(application, modules))
                .build()
        // Injection has to come before the registration below, which reads mActivityLifecycle.
        component?.inject(this)

        component?.apply {
            extras().put(CacheKeys.keepKey(ConfigModule::class.java.name), modules)
        }

        //注册框架内部已实现的 Activity 生命周期逻辑
        application.registerActivityLifecycleCallbacks(mActivityLifecycle)

        //注册 ConfigModule 中所有的 Activity 生命周期逻辑
        lifecycleCallbacks.forEach {
            application.registerActivityLifecycleCallbacks(it)
        }
        //执行框架外部, 开发者扩展的 App onCreate 逻辑
        moduleCallbacks.forEach {
            it.initOnCreate(application)
        }
    }

    /**
     * 将所有的 [ActivityLifecycleCallbacks] 从 [Application] 中注销, 通知并清空所有的 [AppLifecycle]
     * 并释放内存
     */
    override fun onTerminate(application: Application) {
        // Uses the Application saved in initOnCreate, so a process that returned early there
        // unregisters nothing.
        this.application?.unregisterActivityLifecycleCallbacks(mActivityLifecycle)

        if (lifecycleCallbacks.size > 0) {
            lifecycleCallbacks.forEach {
                this.application?.unregisterActivityLifecycleCallbacks(it)
            }
        }

        if (moduleCallbacks.size > 0) {
            moduleCallbacks?.run {
                forEach {
                    it.onTerminate(application)
                }
            }
        }
        // From here on getBuffer fails until initOnCreate runs again.
        this.component = null
        this.lifecycleCallbacks.clear()
        this.moduleCallbacks.clear()
        this.application = null
    }

    override fun getBuffer(): AppComponent {
        Preconditions.checkNotNull(component, "%s == null, first call %s#onCreate(Application) in %s#onCreate()",
                AppComponent::class.java.getName(), ModuleManager::class.java.getName(), application?.javaClass?.getName()
                ?: Application::class.java.getName())
        return component!!
    }


    /**
     * Sorts the module list in place, so the list later stored in extras is in priority order too,
     * then lets each module add options to one shared builder in that order.
     */
    fun createConfig(context: Context, modules: List<ConfigModule>): AppConfigBuilder {
        val builder = AppConfigBuilder.Builder()
        //按照自定义 Priority 进行排序
        if (modules.size > 1) {
            (modules as MutableList<ConfigModule>).sortWith(PriorityComparator<Any>())
        }
        modules.forEach {
            it.applyOptions(context, builder)
        }
        return builder.build()
    }

    /**
     * 通过 [ConfigModule] 的优先级, 对 [ConfigModule] 进行排序
     */
    private class PriorityComparator<T> : Comparator<T> {
        /**
         * The arguments are swapped to sort by descending priority: for priorities 1 and 5,
         * compare(1, 5) returns compareValues(5, 1), which is positive, so the priority-5 module
         * comes first.
         */
        override fun compare(o: T, o1: T): Int {
            return compareValues((o1 as ConfigModule).priority, (o as ConfigModule).priority)
        }
    }

    var component: AppComponent? = null

}
