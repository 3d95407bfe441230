/*
 * Hooks this module into the app's ConfigModule setup. It adds one AppLifecycle,
 * FaceSdkInitializer, which starts the face-recognition SDK when the Application is created and
 * logs whether initialization succeeded. The options, fragment and activity hooks add nothing.
 */
package com.dravivex.train.mpublic.core

import android.app.Application
import android.content.Context

import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.listener.IInitCallback
import com.dravivex.train.AppConfigBuilder
import com.dravivex.train.AppLifecycle
import com.dravivex.train.ConfigModule
import androidx.fragment.app.FragmentManager as FragmentLifecycles
import com.dravivex.train.Logger

class PubConfiguration : ConfigModule {
    override var priority: Int = 1

    override fun applyOptions(context: Context, builder: AppConfigBuilder.Builder) {

    }


    class FaceSdkInitializer : AppLifecycle {
        override fun attachContext(appContext: Context?) {
        }

        /**
         * The SDK gets the Application instance here, and it reports its result through
         * FaceInitCallback, which only writes a debug log.
         */
        override fun initOnCreate(app: Application) {
            /**
             * 初始化SDK
             */
            FaceSDKManager.getInstance().initialize(app, "YOUR_FACE_LICENSE_ID", "idl-license.face-android",
                    FaceInitCallback())
        }

        override fun onTerminate(application: Application) {

        }

        class FaceInitCallback : IInitCallback {
            override fun initFailure(errCode: Int, errMsg: String?) {
                Logger.d("百度人脸识别初始化失败${errCode} ${errMsg}")
            }

            override fun initSuccess() {
                Logger.d("百度人脸识别初始化成功")

            }
        }
    }

    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycle>) {
        // Adding the initializer to this list is what makes its initOnCreate run; without it, this
        // module never initializes the face SDK.
        lifecycles.add(FaceSdkInitializer())
    }

    override fun injectFragmentLifecycle(context: Context, lifecycles: MutableList<FragmentLifecycles.FragmentLifecycleCallbacks>) {
    }

    override fun injectActivityLifecycle(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>) {

    }
}
