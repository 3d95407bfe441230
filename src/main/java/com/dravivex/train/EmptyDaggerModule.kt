/*
 * Declares a Dagger module that provides no bindings of its own.
 */
package com.dravivex.train

import dagger.Module

@Module
class EmptyDaggerModule {
}
