package com.dravivex.train

/**
 * Request paths whose request and response [NetApiInterceptor] keeps out of the network log: the
 * log upload itself, whose body is a log file.
 */
object IgnoredPaths {
    val paths = setOf("/logan/upload.json")
}
