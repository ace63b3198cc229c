/*
 * Supplies the DeviceRepository binding: get fetches a DeviceRepositoryImpl from its provider and
 * gives it, with the stored ProvidersModule, to provideDeviceRepository. Whatever the module
 * returns is checked by Preconditions.checkNotNull, which throws NullPointerException with the
 * given message on null. Nothing is cached between calls.
 */
package app.inject.providers;

import app.data.DeviceRepository;
import app.data.DeviceRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceRepositoryFactory implements Factory<DeviceRepository> {
  private final ProvidersModule module;

  private final Provider<DeviceRepositoryImpl> repositoryProvider;

  public DeviceRepositoryFactory(
      ProvidersModule module,
      Provider<DeviceRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static DeviceRepositoryFactory create(
      ProvidersModule module,
      Provider<DeviceRepositoryImpl> repositoryProvider) {
    return new DeviceRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and implementation; the result passes
   * through Preconditions.checkNotNull.
   */
  public static DeviceRepository provideDeviceRepository(
      ProvidersModule instance, DeviceRepositoryImpl repository) {
    return Preconditions.checkNotNull(instance.provideDeviceRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DeviceRepository get() {
    // The implementation is fetched on each call and passed straight to the static helper.
    return provideDeviceRepository(module, repositoryProvider.get());
  }
}
