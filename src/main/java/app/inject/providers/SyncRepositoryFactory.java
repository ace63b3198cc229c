package app.inject.providers;

import app.data.SyncRepository;
import app.data.SyncRepositoryImpl;

/**
 * Binds SyncRepository to the value the module builds from a SyncRepositoryImpl.
 */
public final class SyncRepositoryFactory implements h.a.d_2<SyncRepository> {
  private final ProvidersModule module;

  private final l.a.a<SyncRepositoryImpl> repositoryProvider;

  public SyncRepositoryFactory(
      ProvidersModule module,
      l.a.a<SyncRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static SyncRepositoryFactory create(
      ProvidersModule module,
      l.a.a<SyncRepositoryImpl> repositoryProvider) {
    return new SyncRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and implementation; the result passes
   * through h.a.h_2.e.
   */
  public static SyncRepository provideSyncRepository(
      ProvidersModule instance, SyncRepositoryImpl repository) {
    return h.a.h_2.e(instance.provideSyncRepository(repository));
  }

  @Override
  public SyncRepository get() {
    // Each call asks the provider again, so instance reuse depends on the implementation's scope.
    return provideSyncRepository(module, repositoryProvider.get());
  }
}
