/*
 * Dagger module whose static companion provider builds the BrowserApi Retrofit service from the
 * injected RepositoryManager.
 */
package com.dravivex.train

import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic

@Module
abstract class BrowserModule {
    @Module
    companion object Provider {
        @JvmStatic
        @Provides
        fun provideBrowserApi(repositoryManager: RepositoryManager): BrowserApi =
            repositoryManager.obtainRetrofitService(BrowserApi::class.java)
    }
}
