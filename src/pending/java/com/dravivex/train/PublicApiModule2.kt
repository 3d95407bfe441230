/*
 * Dagger module whose companion provides MPublicApi by asking the injected RepositoryManager to
 * obtain a service for that interface class; @JvmStatic exposes the provider as a static method.
 */
package com.dravivex.train

import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

@Module
abstract class PublicApiModule2 {

    @Module
    companion object {
        @Provides
        @JvmStatic
        fun providePublicApi(repositoryManager: RepositoryManager): MPublicApi {
            return repositoryManager.obtainService(MPublicApi::class.java)
        }
    }

}
