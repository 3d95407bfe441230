/*
 * Supplies a nullable AppConfig, so callers must handle a missing configuration.
 */
package com.dravivex.train

interface ConfigProvider {
    val config: AppConfig?
}
