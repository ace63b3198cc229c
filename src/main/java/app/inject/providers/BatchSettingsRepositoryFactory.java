package app.inject.providers;

import app.data.BatchSettingsRepository;
import app.data.BatchSettingsRepositoryImpl;

/**
 * Binds BatchSettingsRepository to the value the module builds from a BatchSettingsRepositoryImpl.
 */
public final class BatchSettingsRepositoryFactory implements h.a.d_2<BatchSettingsRepository> {
  private final ProvidersModule module;

  private final l.a.a<BatchSettingsRepositoryImpl> repositoryProvider;

  public BatchSettingsRepositoryFactory(
      ProvidersModule module,
      l.a.a<BatchSettingsRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static BatchSettingsRepositoryFactory create(
      ProvidersModule module,
      l.a.a<BatchSettingsRepositoryImpl> repositoryProvider) {
    return new BatchSettingsRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form used where the module and implementation are already at hand; the result still
   * passes through h.a.h_2.e.
   */
  public static BatchSettingsRepository provideBatchSettingsRepository(
      ProvidersModule instance, BatchSettingsRepositoryImpl repository) {
    return h.a.h_2.e(instance.provideBatchSettingsRepository(repository));
  }

  @Override
  public BatchSettingsRepository get() {
    // Each call asks the provider again; whether the same instance comes back depends on how the
    // implementation is scoped.
    return provideBatchSettingsRepository(module, repositoryProvider.get());
  }
}
