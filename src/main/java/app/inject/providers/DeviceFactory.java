package app.inject.providers;

import app.dao.ConfigDao;
import app.prefs.PrefsAppStorage;

/**
 * Supplies ConfigDao, which the module builds from PrefsAppStorage, in spite of the class name.
 */
public final class DeviceFactory implements h.a.d_2<ConfigDao> {
  private final ProvidersModule module;

  private final l.a.a<PrefsAppStorage> prefsStorageProvider;

  public DeviceFactory(
      ProvidersModule module,
      l.a.a<PrefsAppStorage> prefsStorageProvider) {
    this.module = module;
    this.prefsStorageProvider = prefsStorageProvider;
  }

  public static DeviceFactory create(
      ProvidersModule module,
      l.a.a<PrefsAppStorage> prefsStorageProvider) {
    return new DeviceFactory(module, prefsStorageProvider);
  }

  /**
   * The module's ConfigDao is passed through h.a.h_2.e before it is returned.
   */
  public static ConfigDao provideConfigDao(
      ProvidersModule instance, PrefsAppStorage prefsStorage) {
    return h.a.h_2.e(instance.provideConfigDao(prefsStorage));
  }

  @Override
  public ConfigDao get() {
    // PrefsAppStorage is read from its provider on every call.
    return provideConfigDao(module, prefsStorageProvider.get());
  }
}
