/*
 * Builds CacheSession objects for Dagger from a SchedulerProvider, held in cacheProvider, and a
 * DeviceRepository, held in sessionProvider. Each comes through a javax.inject Provider. create
 * and the constructor only store the two providers, and get() resolves both and hands them to
 * newInstance, which calls the constructor.
 */
package app.cache.factory;

import app.core.SchedulerProvider;
import app.data.DeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheEntryFactory implements Factory<CacheSession> {
    private final Provider<SchedulerProvider> cacheProvider;
    private final Provider<DeviceRepository> sessionProvider;

    public CacheEntryFactory(Provider<SchedulerProvider> cacheProvider, Provider<DeviceRepository> sessionProvider) {
        this.cacheProvider = cacheProvider;
        this.sessionProvider = sessionProvider;
    }

    public static CacheEntryFactory create(Provider<SchedulerProvider> cacheProvider, Provider<DeviceRepository> sessionProvider) {
        return new CacheEntryFactory(cacheProvider, sessionProvider);
    }

    public static CacheSession newInstance(SchedulerProvider cacheProvider, DeviceRepository sessionProvider) {
        return new CacheSession(cacheProvider, sessionProvider);
    }

    @Override
    public CacheSession get() {
        // Both providers are read on every call, scheduler first. This factory keeps no built
        // CacheSession between calls.
        return newInstance(cacheProvider.get(), sessionProvider.get());
    }
}
