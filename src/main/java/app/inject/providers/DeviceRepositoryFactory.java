package app.inject.providers;

import app.data.DeviceRepository;
import app.data.DeviceRepositoryImpl;

/**
 * Binds DeviceRepository to the value the module builds from a DeviceRepositoryImpl.
 */
public final class DeviceRepositoryFactory implements h.a.d_2<DeviceRepository> {
  private final ProvidersModule module;

  private final l.a.a<DeviceRepositoryImpl> repositoryProvider;

  public DeviceRepositoryFactory(
      ProvidersModule module,
      l.a.a<DeviceRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static DeviceRepositoryFactory create(
      ProvidersModule module,
      l.a.a<DeviceRepositoryImpl> repositoryProvider) {
    return new DeviceRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and implementation; the result passes
   * through h.a.h_2.e.
   */
  public static DeviceRepository provideDeviceRepository(
      ProvidersModule instance, DeviceRepositoryImpl repository) {
    return h.a.h_2.e(instance.provideDeviceRepository(repository));
  }

  @Override
  public DeviceRepository get() {
    // Each call asks the provider again, so instance reuse depends on the implementation's scope.
    return provideDeviceRepository(module, repositoryProvider.get());
  }
}
