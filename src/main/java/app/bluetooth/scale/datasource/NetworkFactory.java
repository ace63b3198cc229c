package app.bluetooth.scale.datasource;

import app.network.auth.ConnectionStateMapper;
import app.network.auth.ParamsMapper;
import app.network.auth.ScaleInfoMapper;
import app.network.auth.ScaleSettingMapper;
import app.network.auth.ScaleStreamMapper;

import app.dao.ConfigDao;

import g.e.a.d0;

import h.a.d_2;

import l.a.a;

/**
 * Builds the Bluetooth data source from a d0 client, five mappers and ConfigDao, a new instance on
 * each get().
 */
public final class NetworkFactory implements d_2<BluetoothDataSourceImpl> {
  private final a<d0> clientProvider;

  private final a<ConnectionStateMapper> cacheProvider;

  private final a<ScaleStreamMapper> gsonProvider;

  private final a<ConfigDao> loggerProvider;

  private final a<ScaleSettingMapper> authProvider;

  private final a<ScaleInfoMapper> retryProvider;

  private final a<ParamsMapper> contextProvider;

  public NetworkFactory(a<d0> clientProvider,
      a<ConnectionStateMapper> cacheProvider, a<ScaleStreamMapper> gsonProvider,
      a<ConfigDao> loggerProvider, a<ScaleSettingMapper> authProvider,
      a<ScaleInfoMapper> retryProvider, a<ParamsMapper> contextProvider) {
    this.clientProvider = clientProvider;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
    this.loggerProvider = loggerProvider;
    this.authProvider = authProvider;
    this.retryProvider = retryProvider;
    this.contextProvider = contextProvider;
  }

  public static NetworkFactory create(a<d0> clientProvider,
      a<ConnectionStateMapper> cacheProvider, a<ScaleStreamMapper> gsonProvider,
      a<ConfigDao> loggerProvider, a<ScaleSettingMapper> authProvider,
      a<ScaleInfoMapper> retryProvider, a<ParamsMapper> contextProvider) {
    return new NetworkFactory(clientProvider, cacheProvider, gsonProvider, loggerProvider, authProvider, retryProvider, contextProvider);
  }

  /**
   * Parameter order must match the BluetoothDataSourceImpl constructor; field names such as
   * gsonProvider do not describe their contents, so rely on the types.
   */
  public static BluetoothDataSourceImpl newInstance(d0 rxBleClient,
      ConnectionStateMapper connectionStateMapper, ScaleStreamMapper bluetoothWriteMapper,
      ConfigDao configDao, ScaleSettingMapper scaleSettingMapper,
      ScaleInfoMapper batchInfoMapper, ParamsMapper bluetoothSettingsMapper) {
    return new BluetoothDataSourceImpl(rxBleClient, connectionStateMapper, bluetoothWriteMapper, configDao, scaleSettingMapper, batchInfoMapper, bluetoothSettingsMapper);
  }

  @Override
  public BluetoothDataSourceImpl get() {
    // Every provider is read once per call in parameter order; each get() yields a separate data
    // source with whatever instances the providers hand out.
    return newInstance(clientProvider.get(), cacheProvider.get(), gsonProvider.get(), loggerProvider.get(), authProvider.get(), retryProvider.get(), contextProvider.get());
  }
}
