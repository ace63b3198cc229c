/*
 * Dagger factory for MixerDao. get() resolves a BluetoothDataSourceImpl from serviceProvider and
 * passes it, with the stored AppModule, to newInstance, which returns whatever
 * provideScaleDataSource builds. A null from the module throws NullPointerException with the given
 * message instead of reaching the consumer. Nothing is cached, so each get() asks the module
 * again.
 */
package app.di2;

import app.bluetooth.scale.datasource.BluetoothDataSourceImpl;

import app.dao.MixerDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectionViewModelFactory implements Factory<MixerDao> {
  private final AppModule module;

  private final Provider<BluetoothDataSourceImpl> serviceProvider;

  /**
   * Both arguments are stored without checks; a null module or provider fails only when get()
   * runs.
   */
  public ConnectionViewModelFactory(AppModule module,
      Provider<BluetoothDataSourceImpl> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static ConnectionViewModelFactory create(AppModule module,
      Provider<BluetoothDataSourceImpl> serviceProvider) {
    return new ConnectionViewModelFactory(module, serviceProvider);
  }

  public static MixerDao newInstance(AppModule instance,
      BluetoothDataSourceImpl bluetoothDataSourceImpl) {
    // The module result is passed through Preconditions.checkNotNull before returning; keep the module call inside it.
    return Preconditions.checkNotNull(instance.provideScaleDataSource(bluetoothDataSourceImpl), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MixerDao get() {
    return newInstance(module, serviceProvider.get());
  }
}
