/*
 * Supplies CacheStore instances to Dagger from the same two inputs that CacheSession takes: a
 * SchedulerProvider held in cacheProvider and a DeviceRepository held in sessionProvider. create
 * and the constructor only store the providers, and no dependency is resolved until get().
 */
package app.cache.factory;

import app.core.SchedulerProvider;
import app.data.DeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheFactory implements Factory<CacheStore> {
    private final Provider<SchedulerProvider> cacheProvider;
    private final Provider<DeviceRepository> sessionProvider;

    public CacheFactory(Provider<SchedulerProvider> cacheProvider, Provider<DeviceRepository> sessionProvider) {
        this.cacheProvider = cacheProvider;
        this.sessionProvider = sessionProvider;
    }

    public static CacheFactory create(Provider<SchedulerProvider> cacheProvider, Provider<DeviceRepository> sessionProvider) {
        return new CacheFactory(cacheProvider, sessionProvider);
    }

    /**
     * The argument order matches the CacheStore constructor, scheduler first and repository
     * second.
     */
    public static CacheStore newInstance(SchedulerProvider cacheProvider, DeviceRepository sessionProvider) {
        return new CacheStore(cacheProvider, sessionProvider);
    }

    @Override
    public CacheStore get() {
        return newInstance(cacheProvider.get(), sessionProvider.get());
    }
}
