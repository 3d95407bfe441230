package com.dravivex.train

import io.reactivex.rxjava3.functions.Function

/**
 * Lets a OneArgFunction serve as an RxJava Function, for example in map.
 */
class FunctionWrapper(@JvmField val mapper: OneArgFunction) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        // An exception from mapper reaches subscribers as onError.
        return mapper.invoke(t)
    }
}
