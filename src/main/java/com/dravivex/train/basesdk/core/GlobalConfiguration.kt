/*
 * Wires app-wide setup into the framework through the ConfigModule callbacks: applyOptions shapes
 * the network stack, and each inject method appends callbacks to a caller-owned list that the
 * framework runs later. Constructing the class also installs the SmartRefreshLayout default header
 * and footer. The app lifecycle object first stores the context in the companion field on
 * attachContext, then initOnCreate sets up routing, toasts, analytics, logging, the title bar,
 * page layouts and the RxJava error handler on the calling thread, and hands crash reporting,
 * Logger and cache setup to a background thread.
 */
package com.dravivex.train.basesdk.core

import android.app.Application
import android.content.Context
import android.os.Process
import androidx.fragment.app.FragmentManager
import com.dianping.logan.Logan
import com.dianping.logan.LoganConfig
import com.dravivex.titlebar.TitleBar
import com.dravivex.train.ActivityLifecycleAdapter
import com.dravivex.train.AppConfigBuilder
import com.dravivex.train.AppContextHelper
import com.dravivex.train.AppLifecycle
import com.dravivex.train.CacheManager
import com.dravivex.train.CacheNameGenerator
import com.dravivex.train.ConfigModule
import com.dravivex.train.CustomToastStyle
import com.dravivex.train.HttpClientHelper
import com.dravivex.train.DatabaseModule
import com.dravivex.train.KeyValueStore
import com.dravivex.train.Logger
import com.dravivex.train.NetApiInterceptor
import com.dravivex.train.PageLayouts
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.TimeoutInterceptor
import com.dravivex.train.TitleBarStyle
import com.dravivex.train.analytics.AnalyticsDataApi
import com.dravivex.train.analytics.config.AConfigOptions
import com.dravivex.train.basesdk.R
import com.dravivex.train.basesdk.util.analyticsUrl
import com.dravivex.train.basesdk.util.baseUrl
import com.dravivex.train.getScreenHeight
import com.dravivex.train.getScreenWidth
import com.hjq.toast.ToastUtils
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class GlobalConfiguration : ConfigModule {

    /**
     * The creators are static on SmartRefreshLayout, so building any instance is enough for them
     * to apply, and each further instance sets the same ones again.
     */
    init {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(RefreshFooterCreator)
    }

    override fun applyOptions(context: Context, builder: AppConfigBuilder.Builder) {
        // The two configurator objects are only handed over here; the builder's consumer calls
        // them later with its own OkHttp and Retrofit builders.
        builder.baseUrl(baseUrl)
            .addInterceptor(NetApiInterceptor(context))
            .okHttpConfig(OkHttpConfigurator)
            .retrofitConfig(RetrofitConfigurator)
    }

    override fun injectFragmentLifecycle(
        context: Context,
        lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>
    ) {
        // Each call appends a fresh instance, so calling this twice with the same list registers
        // the callbacks twice.
        lifecycles.add(FragmentLifecycleCallbacksImpl())
    }

    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycle>) {
        lifecycles.add(object : AppLifecycle {
            override fun attachContext(context: Context?) {
                // Qualified with the class name because a bare context would be the parameter; a
                // null argument leaves the companion field null.
                GlobalConfiguration.context = context
                AppContextHelper.init(context)
            }

            /**
             * 可做第三方库、多功能的初始化
             */
            override fun initOnCreate(application: Application) {
                ARouter.init(application)
                ToastUtils.init(
                    application,
                    CustomToastStyle(application)
                )

                //友盟数据统计
                val aConfigOptions = AConfigOptions()
                aConfigOptions.serviceUrl = analyticsUrl
                aConfigOptions.debug = false
                aConfigOptions.project = "1"
                // Built from the screen size as width, "x", height; for example 1080 by 2400 gives
                // "1080x2400".
                aConfigOptions.resolutionRatio =
                    application.getScreenWidth().toString() + "x" + application.getScreenHeight()
                // Being a lambda, the token is read from KeyValueStore each time it is invoked,
                // not fixed at startup.
                aConfigOptions.onGetToken = {
                    //获取token
                    KeyValueStore.getString("accessToken")
                }
                // AnalyticsDataApi is an object, so trainApi is only another name for the same
                // singleton; it starts after every option above has been set.
                val trainApi = AnalyticsDataApi
                trainApi.startWithConfigOptions(application, aConfigOptions)
                UMConfigure.init(
                    application,
                    "YOUR_UMENG_APP_KEY",
                    "app",
                    UMConfigure.DEVICE_TYPE_PHONE,
                    null
                )
                // AUTO page mode lets the analytics SDK collect page views without manual page
                // calls.
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
                UMConfigure.setLogEnabled(false)
                //日志系统
                val config: LoganConfig = LoganConfig.Builder()
                    .setCachePath(application.cacheDir.absolutePath)
                    .setPath("${application.getExternalFilesDir(null)}/logan")
                    .setEncryptKey16("YOUR_16_BYTE_KEY".toByteArray())
                    .setEncryptIV16("0123456789012345".toByteArray())
                    .build()
                Logan.init(config)
                TitleBar.initStyle(TitleBarStyle(application))
                // The three layouts are passed by position: loading, retry, then empty.
                PageLayouts.setLayouts(
                    R.layout.view_page_loading,
                    R.layout.view_page_retry,
                    R.layout.view_page_empty
                )
                // Undeliverable RxJava errors go to ErrorHandler and are logged, rather than
                // reaching RxJava's default handling, which passes them to the thread's uncaught
                // exception handler.
                RxJavaPlugins.setErrorHandler(ErrorHandler)
                // Everything in this thread finishes after onCreate returns. A first screen may
                // therefore run before the crash report or the cache exist.
                Thread {
                    /*此处，耗时长的调用*/
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                    // The priority is lowered first so this and every later call in the thread run
                    // at background priority.
                    CrashReport.initCrashReport(
                        application,
                        "YOUR_BUGLY_APP_ID",
                        false
                    )
                    Logger.init(false, "TRAIN_LOG")

                    // Any exception while building the cache config is swallowed, so the thread
                    // ends quietly and CacheManager stays uninitialised.
                    try {
                        val config = CacheManager.CacheConfig()
                        config.setVersion(210518112)
                        config.setDirectory(File(application.cacheDir.path + File.separator + "data-cache"))
                        config.setNameGenerator(CacheNameGenerator())
                        // 20 × 1024 × 1024 = 20,971,520 bytes, computed as a Long because of the L
                        // suffix.
                        config.setMaxSize(20L * 1024 * 1024)
                        // 2 × 1024 × 1024 = 2,097,152 entries, an Int.
                        config.setMaxCount(2 * 1024 * 1024)
                        config.setEnabled(false)
                        CacheManager.init(config.build())
                    } catch (e: Exception) {
                    }

                }.start()
            }

            override fun onTerminate(application: Application) {
            }
        })
    }

    override fun injectActivityLifecycle(
        context: Context,
        lifecycles: MutableList<Application.ActivityLifecycleCallbacks>
    ) {
        lifecycles.add(ActivityLifecycleAdapter())
    }

    /**
     * Singleton installed once by initOnCreate; it only logs the throwable and never rethrows it.
     */
    private object ErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Logger.logError(
                "setErrorHandler：", throwable
            )
        }
    }

    private object OkHttpConfigurator : DatabaseModule.OkHttpConfig {
        override fun configOkHttp(context: Context, builder: OkHttpClient.Builder) {
            // The helper adjusts the shared builder first; the timeouts set below come afterwards,
            // so they replace any timeouts the helper put on the same builder.
            HttpClientHelper.getInstance().configure(builder)
                .build()
            // Interceptors run in the order they were added, so this one follows any the helper
            // added.
            builder.addInterceptor(TimeoutInterceptor())
            builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
        }
    }

    private object RetrofitConfigurator : DatabaseModule.RetrofitConfig {
        override fun configRetrofit(context: Context, builder: Retrofit.Builder) {
            // This adapter lets Retrofit service methods return coroutine Deferred results.
            builder.addCallAdapterFactory(CoroutineCallAdapterFactory())
        }
    }

    override var priority: Int = 1

    companion object {
        /**
         * Null until attachContext runs, and set again on each attachContext call.
         */
        var context: Context? = null
    }

    object RefreshHeaderCreator : DefaultRefreshHeaderCreator {
        override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
            // Runs on every header creation; the first id is the primary (background) colour, the
            // second the accent.
            layout.setPrimaryColorsId(R.color.cF5F8FB, R.color.c323232)
            return ClassicsHeader(context)
        }
    }

    object RefreshFooterCreator : DefaultRefreshFooterCreator {
        override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
            return ClassicsFooter(context).also {
                // Sets the size of the footer's arrow and progress icons.
                it.setDrawableSize(20F)
            }
        }
    }
}
