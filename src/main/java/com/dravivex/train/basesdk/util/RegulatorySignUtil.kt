package com.dravivex.train.basesdk.util

import com.dravivex.train.encodeToMD5
import java.util.UUID

/**
 * The signature the regulatory SDK's check carries: a timestamp, a one-time nonce and their MD5
 * with the app id.
 */
object RegulatorySignUtil {

    class RegulatorySignParam(val timestamp: String, val nonce: String, val sign: String)

    fun sign(): RegulatorySignParam {
        val timestamp = System.currentTimeMillis().toString()
        val nonce = UUID.randomUUID().toString().replace("-", "")
        return RegulatorySignParam(timestamp, nonce, (gxAppId + timestamp + nonce).encodeToMD5())
    }
}
