/*
 * Supplies the SyncRepository binding: get obtains a SyncRepositoryImpl from its provider and
 * passes it, with the stored ProvidersModule, to provideSyncRepository. A null result makes
 * Preconditions.checkNotNull throw NullPointerException with the given message. No value is
 * cached, so each get repeats the provider and module calls.
 */
package app.inject.providers;

import app.data.SyncRepository;
import app.data.SyncRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncRepositoryFactory implements Factory<SyncRepository> {
  private final ProvidersModule module;

  private final Provider<SyncRepositoryImpl> repositoryProvider;

  public SyncRepositoryFactory(
      ProvidersModule module,
      Provider<SyncRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static SyncRepositoryFactory create(
      ProvidersModule module,
      Provider<SyncRepositoryImpl> repositoryProvider) {
    return new SyncRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and implementation; the result passes
   * through Preconditions.checkNotNull.
   */
  public static SyncRepository provideSyncRepository(
      ProvidersModule instance, SyncRepositoryImpl repository) {
    return Preconditions.checkNotNull(instance.provideSyncRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SyncRepository get() {
    // The implementation is fetched first, then passed to the module.
    return provideSyncRepository(module, repositoryProvider.get());
  }
}
