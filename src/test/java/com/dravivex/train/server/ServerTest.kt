package com.dravivex.train.server

import com.dravivex.train.KeyValueStore
import com.dravivex.train.TestSettings
import com.dravivex.train.basesdk.entity.CompanyBean
import org.junit.AfterClass
import org.junit.BeforeClass

/** A test class run against the stand-in server, started on a free port for the class. */
abstract class ServerTest {

    companion object {
        lateinit var server: TrainServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = TrainServer()
            TestSettings.pointAt(server.start(0), server.socketPort())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()

        /** Logged in as [mobile] with Harbour Logistics current, as the login screens leave it. */
        fun logIn(mobile: String) {
            KeyValueStore.put("accessToken", server.store.login(mobile, null).token)
            KeyValueStore.putParcelable("currentCompanyInfo", CompanyBean("Harbour Logistics", "C001", "E1001", "E1001", "S001", true, true, ""))
        }
    }
}
