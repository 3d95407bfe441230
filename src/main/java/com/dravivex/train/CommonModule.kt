/*
 * A Dagger module with no bindings of its own; it only includes PublicApiModule.
 */
package com.dravivex.train

import dagger.Module

@Module(includes = [PublicApiModule::class])
class CommonModule
