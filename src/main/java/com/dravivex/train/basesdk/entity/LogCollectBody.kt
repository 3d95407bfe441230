/*
 * Bundles a platform with an optional request URL, params map and result map.
 */
package com.dravivex.train.basesdk.entity

data class LogCollectBody(val platform: String, val reqUrl: String?, val params: MutableMap<String, Any>?,
                          val result: MutableMap<String,Any>?)
