package com.dravivex.train

/**
 * Subclass of [AbstractCoroutine] typed by its [Job].
 */
abstract class TypedJobBase<J : Job>(job: J) : AbstractCoroutine<J>(job)
