/*
 * Dagger factory that builds a BluetoothDataSourceImpl from seven providers. create() and the
 * public constructor only store the providers; no dependency is resolved until get() runs. Each
 * get() pulls one value from every provider and passes them by position to newInstance, which
 * calls the constructor. Nothing is cached here, so every get() yields a separate data source.
 */
package app.bluetooth.scale.datasource;

import app.network.auth.ConnectionStateMapper;
import app.network.auth.ParamsMapper;
import app.network.auth.ScaleInfoMapper;
import app.network.auth.ScaleSettingMapper;
import app.network.auth.ScaleStreamMapper;

import app.dao.ConfigDao;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the Bluetooth data source from an RxBleClient, five mappers and ConfigDao, a new instance on
 * each get().
 */
public final class NetworkFactory implements Factory<BluetoothDataSourceImpl> {
  /**
   * Fields are matched to constructor arguments by position in get(), not by name; for example,
   * cacheProvider supplies the ConnectionStateMapper and loggerProvider the ConfigDao.
   */
  private final Provider<RxBleClient> clientProvider;

  private final Provider<ConnectionStateMapper> cacheProvider;

  private final Provider<ScaleStreamMapper> gsonProvider;

  private final Provider<ConfigDao> loggerProvider;

  private final Provider<ScaleSettingMapper> authProvider;

  private final Provider<ScaleInfoMapper> retryProvider;

  private final Provider<ParamsMapper> contextProvider;

  public NetworkFactory(Provider<RxBleClient> clientProvider,
      Provider<ConnectionStateMapper> cacheProvider, Provider<ScaleStreamMapper> gsonProvider,
      Provider<ConfigDao> loggerProvider, Provider<ScaleSettingMapper> authProvider,
      Provider<ScaleInfoMapper> retryProvider, Provider<ParamsMapper> contextProvider) {
    this.clientProvider = clientProvider;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
    this.loggerProvider = loggerProvider;
    this.authProvider = authProvider;
    this.retryProvider = retryProvider;
    this.contextProvider = contextProvider;
  }

  public static NetworkFactory create(Provider<RxBleClient> clientProvider,
      Provider<ConnectionStateMapper> cacheProvider, Provider<ScaleStreamMapper> gsonProvider,
      Provider<ConfigDao> loggerProvider, Provider<ScaleSettingMapper> authProvider,
      Provider<ScaleInfoMapper> retryProvider, Provider<ParamsMapper> contextProvider) {
    return new NetworkFactory(clientProvider, cacheProvider, gsonProvider, loggerProvider, authProvider, retryProvider, contextProvider);
  }

  /**
   * Because it is static, this builds the data source from already-resolved values without a
   * factory instance. Arguments go unchanged, in this order, to BluetoothDataSourceImpl's
   * constructor.
   */
  public static BluetoothDataSourceImpl newInstance(RxBleClient rxBleClient,
      ConnectionStateMapper connectionStateMapper, ScaleStreamMapper bluetoothWriteMapper,
      ConfigDao configDao, ScaleSettingMapper scaleSettingMapper,
      ScaleInfoMapper batchInfoMapper, ParamsMapper bluetoothSettingsMapper) {
    return new BluetoothDataSourceImpl(rxBleClient, connectionStateMapper, bluetoothWriteMapper, configDao, scaleSettingMapper, batchInfoMapper, bluetoothSettingsMapper);
  }

  @Override
  public BluetoothDataSourceImpl get() {
    // Providers are queried once each, in constructor-argument order. A provider that creates
    // objects anew therefore gives each data source its own mappers.
    return newInstance(clientProvider.get(), cacheProvider.get(), gsonProvider.get(), loggerProvider.get(), authProvider.get(), retryProvider.get(), contextProvider.get());
  }
}
