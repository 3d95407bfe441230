package com.dravivex.train

import dagger.Module

/**
 * The course fragments' bindings (CourseComponent through AppModule): the CourseApi of
 * CourseModule; the repositories and view models come from their @Inject constructors.
 */
@Module(includes = [CourseModule::class])
abstract class AppBaseModule
