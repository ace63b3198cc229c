package app.auth.data;

import app.dao.BatchDao;
import app.dao.ConfigDao;

import g.b.a.c.DataConfig;
import g.b.a.c.e.Logger;

/**
 * Builds a new AuthRepository on each get from five providers, with no caching here.
 */
public final class CompositeFactory implements h.a.d_2<AuthRepository> {
  private final l.a.a<Logger> loggerProvider;

  private final l.a.a<DataConfig> dataConfigProvider;

  private final l.a.a<IdentityMapper> identityMapperProvider;

  private final l.a.a<ConfigDao> configDaoProvider;

  private final l.a.a<BatchDao> batchDaoProvider;

  public CompositeFactory(
      l.a.a<Logger> loggerProvider,
      l.a.a<DataConfig> dataConfigProvider,
      l.a.a<IdentityMapper> identityMapperProvider,
      l.a.a<ConfigDao> configDaoProvider,
      l.a.a<BatchDao> batchDaoProvider) {
    this.loggerProvider = loggerProvider;
    this.dataConfigProvider = dataConfigProvider;
    this.identityMapperProvider = identityMapperProvider;
    this.configDaoProvider = configDaoProvider;
    this.batchDaoProvider = batchDaoProvider;
  }

  public static CompositeFactory create(
      l.a.a<Logger> loggerProvider,
      l.a.a<DataConfig> dataConfigProvider,
      l.a.a<IdentityMapper> identityMapperProvider,
      l.a.a<ConfigDao> configDaoProvider,
      l.a.a<BatchDao> batchDaoProvider) {
    return new CompositeFactory(loggerProvider, dataConfigProvider, identityMapperProvider, configDaoProvider, batchDaoProvider);
  }

  /**
   * The argument order must match the AuthRepository constructor exactly; several parameters share
   * a role, so swapping them would be easy to miss.
   */
  public static AuthRepository newCompositeInstance(
      Logger logger, DataConfig dataConfig, IdentityMapper identityMapper, ConfigDao configDao, BatchDao batchDao) {
    return new AuthRepository(logger, dataConfig, identityMapper, configDao, batchDao);
  }

  @Override
  public AuthRepository get() {
    // All five providers are read at once on every call, so any of them can trigger its own object
    // graph each time.
    return newCompositeInstance(loggerProvider.get(), dataConfigProvider.get(), identityMapperProvider.get(), configDaoProvider.get(), batchDaoProvider.get());
  }
}
