/*
 * Plugs this module into the app's ConfigModule setup. Its only contribution is an AppLifecycle
 * whose initOnCreate configures the shared RxWebSocket client, chooses the video player manager
 * class and initialises the network monitor. The fragment and activity lifecycle hooks,
 * applyOptions, attachContext and onTerminate add nothing.
 */
package com.dravivex.train.mcourse.core

import android.app.Application
import android.content.Context
import com.eltafen.network.monitor.NetworkMonitorManager
import com.eltafen.train.common.websocket.Config
import com.eltafen.train.common.websocket.RxWebSocket
import com.dravivex.train.AppConfigBuilder
import com.dravivex.train.AppLifecycle
import com.dravivex.train.ConfigModule
import androidx.fragment.app.FragmentManager as FragmentLifecycles
import com.shuyu.gsyvideoplayer.player.PlayerFactory as PlayerManagerFactory
import com.dravivex.train.mcourse.util.TrainExo2PlayerManager
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class CourseConfiguration : ConfigModule {
    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycle>) {
        lifecycles.add(AppLifecycleInitializer())
    }

    override fun injectFragmentLifecycle(context: Context, lifecycles: MutableList<FragmentLifecycles.FragmentLifecycleCallbacks>) {

    }

    override fun injectActivityLifecycle(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>) {

    }

    override fun applyOptions(context: Context, builder: AppConfigBuilder.Builder) {}

    override val priority: Int = 1

    class AppLifecycleInitializer : AppLifecycle {
        override fun initOnCreate(application: Application) {
            // OkHttp sends a ping every 30 seconds on the socket, RxWebSocket retries a lost
            // connection every 2 seconds, and logging is switched off under the tag train_log.
            RxWebSocket.setConfig(
                Config.Builder().setClient(
                    OkHttpClient.Builder()
                        .pingInterval(30, TimeUnit.SECONDS).build()
                ).setShowLog(false, "train_log").setReconnectInterval(2, TimeUnit.SECONDS).build()
            )
            // The player manager is given as a class rather than an instance, so the factory
            // creates it when needed.
            PlayerManagerFactory.setPlayManager(TrainExo2PlayerManager::class.java)

            val manager = NetworkMonitorManager.getInstance()

            // init needs the Application, which is why it runs in initOnCreate rather than in
            // attachContext.
            manager.init(application)
        }

        override fun attachContext(context: Context?) {

        }

        override fun onTerminate(application: Application) {

        }
    }
}
