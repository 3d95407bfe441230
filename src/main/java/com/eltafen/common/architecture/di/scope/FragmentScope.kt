package com.eltafen.common.architecture.di.scope

import javax.inject.Scope

/**
 * Bindings that live as long as one fragment's component.
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
