/*
 * Builds the app's object graph by hand in the style Dagger generates. Builder collects the
 * Application and an AppConfigBuilder. build then creates fresh NetworkModule2 and DatabaseModule
 * instances, and the constructor runs initialize to chain one provider per dependency. Every
 * provider except the application's is wrapped in DoubleCheck, so its factory runs at most once,
 * on the first get, and later calls return that same object. Nothing is built in advance: the
 * accessors and inject pull objects on demand. A first get on retrofitProvider, for example, first
 * builds the OkHttpClient and every other value it depends on.
 */
package com.dravivex.train;

import android.app.Application;

import androidx.fragment.app.FragmentManager;

import com.eltafen.common.architecture.integration.AppManager;
import com.eltafen.common.architecture.integration.FragmentLifecycle;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * The provider fields start null and are filled only by initialize, so no accessor may be used
 * before the constructor finishes.
 */
public final class DaggerAppComponent implements AppComponent {
    public Provider<ExecutorService> executorProvider;
    public Provider<Application> applicationProvider;
    public Provider<HttpUrl> baseUrlProvider;
    public Provider<File> cacheFileProvider;
    public Provider<Retrofit.Builder> retrofitBuilderProvider;
    public Provider<DatabaseModule.OkHttpConfig> okHttpConfigProvider;
    public Provider<OkHttpClient.Builder> okHttpBuilderProvider;
    public Provider<OkHttpClient> okHttpClientProvider;

    public Provider<List<Interceptor>> interceptorsProvider;
    public Provider<ExtrasMap.Builder<String, Object>> extrasBuilderProvider;
    public Provider<ResponseInterceptor> serviceProvider;
    public Provider<Retrofit> retrofitProvider;
    public Provider<DefaultRepositoryManager> repositoryManagerProvider;
    public Provider<RepositoryManager.Delegate> modelBuilderProvider;
    public Provider<List<FragmentManager.FragmentLifecycleCallbacks>> lifecycleCallbacksProvider;
    public Provider<FragmentLifecycle> fragmentLifecycleProvider;
    public Provider<Gson> cacheManagerProvider;
    public Provider<DatabaseModule.RetrofitConfig> configProvider;
    public Provider<AppManager> appManagerProvider;
    public Provider<ExtrasMap<String, Object>> extrasProvider;
    public Provider<NetworkModule2.NavigatorConfig> configModuleProvider;
    public Provider<ActivityLifecycleHandler> integrationProvider;
    public final Application application;


    /**
     * The application is kept twice: in a field for getApplication, and inside applicationProvider
     * for the factories that need it.
     */
    public DaggerAppComponent(NetworkModule2 networkModule2Param, DatabaseModule databaseModuleParam, AppConfigBuilder appModuleParam, Application applicationParam) {
        this.application = applicationParam;
        initialize(networkModule2Param, databaseModuleParam, appModuleParam, applicationParam);

    }

    public static AppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Each factory takes the provider fields it depends on as they stand at that moment. The order
     * of assignments is therefore required: moving a line above the providers it uses would hand
     * that factory a null reference. For example, okHttpClientProvider must follow the five
     * providers it takes, and retrofitProvider must follow okHttpClientProvider and
     * cacheManagerProvider.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final NetworkModule2 networkModule2Param, final DatabaseModule databaseModuleParam, final AppConfigBuilder appModuleParam, final Application applicationParam) {
        this.applicationProvider = InstanceFactory.create(applicationParam);
        this.okHttpConfigProvider = DoubleCheck.provider(OkHttpConfigFactory.create(appModuleParam));
        this.okHttpBuilderProvider = DoubleCheck.provider(OkHttpBuilderFactory.create(databaseModuleParam));
        this.serviceProvider = DoubleCheck.provider(ResponseInterceptorFactory.create(appModuleParam));
        this.executorProvider = DoubleCheck.provider(ExecutorFactory.create(appModuleParam));
        this.interceptorsProvider = DoubleCheck.provider(InterceptorsFactory.create(appModuleParam));
        // The client factory combines the DatabaseModule with the application, the config, the
        // builder, the response interceptor, the executor and the interceptor list. Because all of
        // these are DoubleCheck providers, the whole graph shares one instance of each.
        this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(databaseModuleParam, applicationProvider, okHttpConfigProvider, okHttpBuilderProvider, serviceProvider, executorProvider, interceptorsProvider));

        this.configProvider = DoubleCheck.provider(RetrofitConfigFactory.create(appModuleParam));
        this.retrofitBuilderProvider = DoubleCheck.provider(RetrofitBuilderFactory.create(databaseModuleParam));
        this.baseUrlProvider = DoubleCheck.provider(BaseUrlFactory.create(appModuleParam));
        this.configModuleProvider = DoubleCheck.provider(NavigatorConfigFactory.create(appModuleParam));
        // The Gson returned by getNavigator comes from here; it is built from NetworkModule2, the
        // application and the navigator config.
        this.cacheManagerProvider = DoubleCheck.provider(AppNavigatorFactory.create(networkModule2Param, applicationProvider, configModuleProvider));
        this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(databaseModuleParam, applicationProvider, configProvider, serviceProvider, retrofitBuilderProvider, okHttpClientProvider, baseUrlProvider, cacheManagerProvider));

        this.extrasBuilderProvider = DoubleCheck.provider(ExtrasBuilderFactory.create(appModuleParam, applicationProvider));
        this.modelBuilderProvider = DoubleCheck.provider(RepositoryDelegateFactory.create(appModuleParam));

        // The repository manager is the point where the Retrofit chain and the extras builder
        // meet, so the first call to getRepositoryManager builds most of the network graph.
        this.repositoryManagerProvider = DoubleCheck.provider(RepositoryManagerFactory.create(retrofitProvider, applicationProvider, extrasBuilderProvider, modelBuilderProvider));
        this.cacheFileProvider = DoubleCheck.provider(CacheFileFactory.create(appModuleParam, applicationProvider));
        this.extrasProvider = DoubleCheck.provider(ExtrasFactory.create(networkModule2Param, extrasBuilderProvider));
        this.appManagerProvider = DoubleCheck.provider(AppManagerFactory.create(networkModule2Param, applicationProvider));
        this.fragmentLifecycleProvider = DoubleCheck.provider(FragmentLifecycleFactory.create());
        this.lifecycleCallbacksProvider = DoubleCheck.provider(FragmentCallbacksFactory.create(networkModule2Param));

        // This handler is built only when inject runs, and it pulls in the app manager, the
        // extras, the fragment lifecycle and the callback list.
        this.integrationProvider = DoubleCheck.provider(ActivityLifecycleHandlerFactory.create(appManagerProvider, applicationProvider, extrasProvider, fragmentLifecycleProvider, lifecycleCallbacksProvider));

    }

    @Override
    public Application getApplication() {
        return this.application;
    }

    @Override
    public Gson getNavigator() {
        // Returns the one Gson instance that the Retrofit factory also receives through
        // cacheManagerProvider.
        return this.cacheManagerProvider.get();
    }

    @Override
    public void inject(ModuleManager modulemanager) {
        injectAppDelegate(modulemanager);
    }


    @Override
    public RepositoryManager getRepositoryManager() {
        return this.repositoryManagerProvider.get();
    }

    @Override
    public ExtrasMap.Builder<String, Object> getExtrasBuilder() {
        return this.extrasBuilderProvider.get();
    }

    @Override
    public ExtrasMap<String, Object> extras() {
        return this.extrasProvider.get();
    }

    /**
     * Hands the shared activity lifecycle handler to the ModuleManager and returns that same
     * object, so calls can be chained.
     */
    public final ModuleManager injectAppDelegate(ModuleManager modulemanager) {
        ModuleManagerInjector.injectLifecycleHandler(modulemanager, integrationProvider.get());
        return modulemanager;
    }

    /**
     * Both setters reject null at once. build then checks that both values were set at all, so a
     * missing call fails before any provider is created.
     */
    public static final class Builder implements AppComponent.Builder {
        public Application application;

        public AppConfigBuilder appModule;

        public Builder() {
        }

        @Override
        public AppComponent build() {
            dagger.internal.Preconditions.checkBuilderRequirement(this.application, Application.class);
            dagger.internal.Preconditions.checkBuilderRequirement(this.appModule, AppConfigBuilder.class);
            // The two modules with no arguments are created here on every build, so separate
            // components never share module instances.
            return new DaggerAppComponent(new NetworkModule2(), new DatabaseModule(), this.appModule, this.application);
        }

        @Override
        public AppComponent.Builder appConfigBuilder(AppConfigBuilder appModuleP) {
            setAppModule(appModuleP);
            return this;
        }

        @Override
        public AppComponent.Builder application(Application application) {
            setApplication(application);
            return this;
        }

        public Builder setApplication(Application application) {
            dagger.internal.Preconditions.checkNotNull(application);
            this.application = application;
            return this;
        }

        public Builder setAppModule(AppConfigBuilder appModuleP) {
            dagger.internal.Preconditions.checkNotNull(appModuleP);
            this.appModule = appModuleP;
            return this;
        }
    }
}
