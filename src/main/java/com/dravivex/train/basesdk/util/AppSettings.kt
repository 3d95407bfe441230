package com.dravivex.train.basesdk.util

import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.KeyValueStore
import com.eltafen.common.architecture.integration.AppManager

/**
 * The app's server: the system property "train.server", the base address (scheme, host, port and
 * a closing "/") that every address below is made from. A run or test sets it before the
 * application starts, for example System.setProperty("train.server", "http://127.0.0.1:8080/").
 */
private val serverUrl: String
    get() = System.getProperty("train.server") ?: "http://127.0.0.1:8080/"

val baseUrl: String
    get() = serverUrl

val analyticsUrl: String
    get() = serverUrl

/** The host of the H5 pages that the app opens in its web view. */
val h5Url: String
    get() = serverUrl

/** Only its scheme, host and port are used: the log upload keeps its own path. */
val loganHostUrl: String
    get() = serverUrl

/**
 * The socket address of this path: on the system property "train.socket" (for example
 * "ws://127.0.0.1:8081/") when set, else on the server, ws for http and wss for https.
 */
fun String.getSocketHostUrl(): String = (System.getProperty("train.socket") ?: serverUrl.replaceFirst("http", "ws")) + this

/**
 * Whether the regulatory SDK works against its production environment: the system property
 * "train.release", true unless it says otherwise.
 */
fun gxIsRelease(): Boolean = System.getProperty("train.release") != "false"

const val gxAppId = "YOUR_GX_APP_ID"

/**
 * Ends the login: drops the stored token, its expiry and the login flag, closes every open screen
 * when finishAll is set, and opens the login screen. It runs on the main thread, as network
 * threads call it too.
 */
fun logout(finishAll: Boolean = false) {
    Handler(Looper.getMainLooper()).post {
        KeyValueStore.remove("accessToken")
        KeyValueStore.remove("tokenExpiration")
        KeyValueStore.remove("loginSuccess")
        if (finishAll) AppManager.getAppManager().killAll()
        ARouter.getInstance().build("/public/login").navigation()
    }
}
