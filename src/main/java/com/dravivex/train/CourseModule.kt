/*
 * Dagger module whose static companion provider builds the CourseApi Retrofit service from the
 * injected RepositoryManager.
 */
package com.dravivex.train

import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic

@Module
abstract class CourseModule {
    @Module
    companion object Provider {
        @JvmStatic
        @Provides
        fun provideCourseApi(repositoryManager: RepositoryManager): CourseApi =
            repositoryManager.obtainRetrofitService(CourseApi::class.java)
    }
}
