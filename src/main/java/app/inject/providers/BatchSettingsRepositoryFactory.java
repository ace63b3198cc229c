/*
 * Supplies the BatchSettingsRepository binding: get takes a BatchSettingsRepositoryImpl from its
 * provider and passes it, with the stored ProvidersModule, to the module's provide method. The
 * module decides what is returned; a null result makes Preconditions.checkNotNull throw
 * NullPointerException with the given message. Nothing is cached, so each get repeats both steps.
 */
package app.inject.providers;

import app.data.BatchSettingsRepository;
import app.data.BatchSettingsRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BatchSettingsRepositoryFactory implements Factory<BatchSettingsRepository> {
  private final ProvidersModule module;

  private final Provider<BatchSettingsRepositoryImpl> repositoryProvider;

  public BatchSettingsRepositoryFactory(
      ProvidersModule module,
      Provider<BatchSettingsRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static BatchSettingsRepositoryFactory create(
      ProvidersModule module,
      Provider<BatchSettingsRepositoryImpl> repositoryProvider) {
    return new BatchSettingsRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form used where the module and implementation are already at hand; the result still
   * passes through Preconditions.checkNotNull.
   */
  public static BatchSettingsRepository provideBatchSettingsRepository(
      ProvidersModule instance, BatchSettingsRepositoryImpl repository) {
    return Preconditions.checkNotNull(instance.provideBatchSettingsRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BatchSettingsRepository get() {
    // The implementation is resolved first, then handed to the module.
    return provideBatchSettingsRepository(module, repositoryProvider.get());
  }
}
