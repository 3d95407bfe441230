package com.dravivex.train

/** Where a run or test points the app: the stand-in server on 127.0.0.1. */
object TestSettings {

    /** Call before the Application is created: the app reads its base URL at start-up. */
    fun pointAt(port: Int, socketPort: Int = port + 1) {
        System.setProperty("train.server", "http://127.0.0.1:$port/")
        System.setProperty("train.socket", "ws://127.0.0.1:$socketPort/")
    }
}
