/*
 * Hands each thread its own java.util.Random, which a ThreadLocal creates on that thread's first
 * random() call.
 */
package com.dravivex.train

import java.util.Random

internal class RandomProvider : RandomBase() {
    private val implStorage = RandomStorage()

    public override fun random(): Random {
        return implStorage.get()
    }

    private class RandomStorage : ThreadLocal<Random>() {
        public override fun initialValue(): Random {
            return Random()
        }
    }
}
