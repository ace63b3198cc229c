package app.cache.component;

import android.app.Application;

import app.cache.factory.CacheSession;
import app.cache.factory.CacheStore;
import app.core.SchedulerProvider;
import app.usecase2.ResetScaleUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for LoadCellViewModel, which takes five dependencies. The field names do not match
 * their types: cacheProvider holds the scheduler, preferencesProvider the ResetScaleUseCase,
 * cacheEntryProvider the CacheStore and sessionProvider the CacheSession.
 */
public final class AppComponentFactory implements Factory<LoadCellViewModel> {
    private final Provider<Application> applicationProvider;
    private final Provider<SchedulerProvider> cacheProvider;
    private final Provider<ResetScaleUseCase> preferencesProvider;
    private final Provider<CacheStore> cacheEntryProvider;
    private final Provider<CacheSession> sessionProvider;

    /**
     * The parameter order here, in create and in newInstance must stay the same, because calls
     * pass the providers by position.
     */
    public AppComponentFactory(Provider<Application> applicationProvider, Provider<SchedulerProvider> cacheProvider, Provider<ResetScaleUseCase> preferencesProvider, Provider<CacheStore> cacheEntryProvider, Provider<CacheSession> sessionProvider) {
        this.applicationProvider = applicationProvider;
        this.cacheProvider = cacheProvider;
        this.preferencesProvider = preferencesProvider;
        this.cacheEntryProvider = cacheEntryProvider;
        this.sessionProvider = sessionProvider;
    }

    public static AppComponentFactory create(Provider<Application> applicationProvider, Provider<SchedulerProvider> cacheProvider, Provider<ResetScaleUseCase> preferencesProvider, Provider<CacheStore> cacheEntryProvider, Provider<CacheSession> sessionProvider) {
        return new AppComponentFactory(applicationProvider, cacheProvider, preferencesProvider, cacheEntryProvider, sessionProvider);
    }

    /**
     * The arguments go straight to the LoadCellViewModel constructor in this exact order, and several
     * have types that could be swapped by mistake if reordered.
     */
    public static LoadCellViewModel newInstance(Application applicationProvider, SchedulerProvider cacheProvider, ResetScaleUseCase preferencesProvider, CacheStore cacheEntryProvider, CacheSession sessionProvider) {
        return new LoadCellViewModel(applicationProvider, cacheProvider, preferencesProvider, cacheEntryProvider, sessionProvider);
    }

    @Override
    public LoadCellViewModel get() {
        // Every get() pulls each of the five providers once, in declaration order, and builds a
        // new LoadCellViewModel.
        return newInstance(applicationProvider.get(), cacheProvider.get(), preferencesProvider.get(), cacheEntryProvider.get(), sessionProvider.get());
    }
}
