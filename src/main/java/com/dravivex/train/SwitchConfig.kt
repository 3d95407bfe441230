/*
 * Takes enable, update and timestamp as constructor parameters and does not store them as
 * properties.
 */
package com.dravivex.train

class SwitchConfig(
    enable: Boolean,
    update: Boolean,
    timestamp: Long,
)
