package com.dravivex.train

import io.reactivex.rxjava3.functions.Function

/**
 * Lets a Function1 serve as an RxJava Function, for example in map.
 */
class FunctionWrapper(@JvmField val mapper: Function1<Any, Any>) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        // An exception from mapper reaches subscribers as onError.
        return mapper.invoke(t)
    }
}
