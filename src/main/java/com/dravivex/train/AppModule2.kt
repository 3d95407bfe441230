/*
 * Empty Dagger module with no bindings, which FragmentComponent3 lists among its modules.
 */
package com.dravivex.train

import dagger.Module

@Module
abstract class AppModule2
