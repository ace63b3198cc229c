package app.di2;

import app.bluetooth.scale.datasource.BluetoothDataSourceImpl;

import app.dao.MixerDao;

import h.a.d_2;
import h.a.h_2;

import l.a.a;

/**
 * Supplies MixerDao by passing the Bluetooth data source to the module's provider method.
 */
public final class ConnectionViewModelFactory implements d_2<MixerDao> {
  private final AppModule module;

  private final a<BluetoothDataSourceImpl> serviceProvider;

  public ConnectionViewModelFactory(AppModule module,
      a<BluetoothDataSourceImpl> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static ConnectionViewModelFactory create(AppModule module,
      a<BluetoothDataSourceImpl> serviceProvider) {
    return new ConnectionViewModelFactory(module, serviceProvider);
  }

  public static MixerDao newInstance(AppModule instance,
      BluetoothDataSourceImpl bluetoothDataSourceImpl) {
    // The module result is passed through h_2.e before returning; keep the module call inside it.
    return h_2.e(instance.provideScaleDataSource(bluetoothDataSourceImpl));
  }

  @Override
  public MixerDao get() {
    return newInstance(module, serviceProvider.get());
  }
}
