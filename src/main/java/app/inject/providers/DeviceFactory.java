/*
 * Supplies the ConfigDao binding by passing the PrefsAppStorage from its provider to
 * ProvidersModule.provideConfigDao. A null from the module makes Preconditions.checkNotNull throw
 * NullPointerException with the given message. The factory stores no result, so each get builds
 * the value anew through the module.
 */
package app.inject.providers;

import app.dao.ConfigDao;
import app.prefs.PrefsAppStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceFactory implements Factory<ConfigDao> {
  private final ProvidersModule module;

  private final Provider<PrefsAppStorage> prefsStorageProvider;

  public DeviceFactory(
      ProvidersModule module,
      Provider<PrefsAppStorage> prefsStorageProvider) {
    this.module = module;
    this.prefsStorageProvider = prefsStorageProvider;
  }

  public static DeviceFactory create(
      ProvidersModule module,
      Provider<PrefsAppStorage> prefsStorageProvider) {
    return new DeviceFactory(module, prefsStorageProvider);
  }

  /**
   * The module's ConfigDao is passed through Preconditions.checkNotNull before it is returned.
   */
  public static ConfigDao provideConfigDao(
      ProvidersModule instance, PrefsAppStorage prefsStorage) {
    return Preconditions.checkNotNull(instance.provideConfigDao(prefsStorage), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ConfigDao get() {
    // Storage is obtained from the provider on every call and not reused between calls.
    return provideConfigDao(module, prefsStorageProvider.get());
  }
}
