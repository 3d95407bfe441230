/*
 * Holds a fixed-size array of objects tied to a coroutine context; push fills slots in order and
 * reset rewinds the index to zero.
 */
package com.dravivex.train

import kotlin.coroutines.CoroutineContext

/**
 *
 * @param context 协程上下文
 * @param stackSize 含有的Object的数量
 */
class ObjectStack(val context: CoroutineContext, stackSize: Int) {

    private var stack: Array<Any?> = arrayOfNulls(stackSize)

    private var top: Int = 0

    fun push(obj: Any?) {
        stack[top++] = obj
    }

    fun reset() {
        top = 0
    }

    fun pop(): Any? {
        return stack[top++]
    }

}
