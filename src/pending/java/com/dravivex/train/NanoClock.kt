/*
 * Clock source reading System.nanoTime, which measures elapsed time, not wall time.
 */
package com.dravivex.train

internal object NanoClock : ClockSource() {
    override fun read(): Long = System.nanoTime()
}
