/*
 * Dagger module whose companion provides UserApi by passing that interface to
 * RepositoryManager.obtainRetrofitService.
 */
package com.dravivex.train

import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic

@Module
abstract class PublicApiModule {

    @Module
    companion object PublicApiProviders {

        @JvmStatic
        @Provides
        fun providePublicApi(repositoryManager: RepositoryManager): UserApi {
            return repositoryManager.obtainRetrofitService(UserApi::class.java)
        }
    }
}
