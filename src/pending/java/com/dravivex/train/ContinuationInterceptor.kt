package com.dravivex.train

import kotlin.SinceKotlin
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@SinceKotlin("1.3")
public interface ContinuationInterceptor : CoroutineContext.Element {
    /**
     * The key that defines *the* context interceptor.
     */
    public companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    /**
     * Returns continuation that wraps the original [continuation], thus intercepting all resumptions.
     */
    public fun <T> interceptContinuation(continuation: ContinuationHandle<T>): ContinuationHandle<T>

    @Suppress("UNCHECKED_CAST")
    public override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        if (key is PolymorphicKey<*, *>) {
            /**
             * A polymorphic key matches only if it is a sub-key of this element's key and the cast
             * succeeds. Otherwise the result is null.
             */
            if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
        } else {
            // For a plain key, only the companion Key itself matches, by identity.
            if (ContinuationInterceptor === key) this as E else null
        }

    // 移除 an element from this context, returning this context if it does not have such element.
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        if (key is PolymorphicKey<*, *>) {
            // This element is removed only when the polymorphic key covers its key and the cast
            // succeeds. Otherwise the context is returned unchanged.
            if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
        } else {
            if (ContinuationInterceptor === key) EmptyCoroutineContext else this
        }

    /**
     * Releases the [continuation] instance that was previously intercepted by a call to [interceptContinuation].
     */
    public fun releaseInterceptedContinuation(continuation: ContinuationHandle<*>)
}
