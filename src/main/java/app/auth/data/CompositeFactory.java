/*
 * Builds AuthRepository objects for Dagger from five providers: a SecureCredentialsManager, an
 * AuthenticationAPIClient, a UserMapper, a ConfigDao and a BatchDao. get pulls one value from each
 * provider and hands them, in that fixed order, to newCompositeInstance, which calls the
 * AuthRepository constructor. Nothing is cached here, so each get builds a new repository; whether
 * its dependencies are shared depends on the providers.
 */
package app.auth.data;

import app.dao.BatchDao;
import app.dao.ConfigDao;

import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.storage.SecureCredentialsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompositeFactory implements Factory<AuthRepository> {
  private final Provider<SecureCredentialsManager> loggerProvider;

  private final Provider<AuthenticationAPIClient> dataConfigProvider;

  private final Provider<UserMapper> identityMapperProvider;

  private final Provider<ConfigDao> configDaoProvider;

  private final Provider<BatchDao> batchDaoProvider;

  public CompositeFactory(
      Provider<SecureCredentialsManager> loggerProvider,
      Provider<AuthenticationAPIClient> dataConfigProvider,
      Provider<UserMapper> identityMapperProvider,
      Provider<ConfigDao> configDaoProvider,
      Provider<BatchDao> batchDaoProvider) {
    this.loggerProvider = loggerProvider;
    this.dataConfigProvider = dataConfigProvider;
    this.identityMapperProvider = identityMapperProvider;
    this.configDaoProvider = configDaoProvider;
    this.batchDaoProvider = batchDaoProvider;
  }

  public static CompositeFactory create(
      Provider<SecureCredentialsManager> loggerProvider,
      Provider<AuthenticationAPIClient> dataConfigProvider,
      Provider<UserMapper> identityMapperProvider,
      Provider<ConfigDao> configDaoProvider,
      Provider<BatchDao> batchDaoProvider) {
    return new CompositeFactory(loggerProvider, dataConfigProvider, identityMapperProvider, configDaoProvider, batchDaoProvider);
  }

  /**
   * Static path for callers that already hold all five dependencies; it does no null check and
   * passes the arguments straight to the constructor.
   */
  public static AuthRepository newCompositeInstance(
      SecureCredentialsManager logger, AuthenticationAPIClient dataConfig, UserMapper identityMapper, ConfigDao configDao, BatchDao batchDao) {
    return new AuthRepository(logger, dataConfig, identityMapper, configDao, batchDao);
  }

  @Override
  public AuthRepository get() {
    // Each provider's get runs once per call, in field order, before the repository is built.
    return newCompositeInstance(loggerProvider.get(), dataConfigProvider.get(), identityMapperProvider.get(), configDaoProvider.get(), batchDaoProvider.get());
  }
}
