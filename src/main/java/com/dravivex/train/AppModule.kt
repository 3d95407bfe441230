/*
 * Empty Dagger module that contributes only what its included AppBaseModule binds.
 */
package com.dravivex.train

import dagger.Module

@Module(includes = [AppBaseModule::class])
class AppModule
