package app.inject.providers;

import app.data.LoadRepository;
import app.data.LoadRepositoryImpl;

/**
 * Binds LoadRepository to the value the module builds from a LoadRepositoryImpl.
 */
public final class LoadRepositoryFactory implements h.a.d_2<LoadRepository> {
  private final ProvidersModule module;

  private final l.a.a<LoadRepositoryImpl> repositoryProvider;

  public LoadRepositoryFactory(
      ProvidersModule module,
      l.a.a<LoadRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static LoadRepositoryFactory create(
      ProvidersModule module,
      l.a.a<LoadRepositoryImpl> repositoryProvider) {
    return new LoadRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and implementation; the result passes
   * through h.a.h_2.e.
   */
  public static LoadRepository provideLoadRepository(
      ProvidersModule instance, LoadRepositoryImpl repository) {
    return h.a.h_2.e(instance.provideLoadRepository(repository));
  }

  @Override
  public LoadRepository get() {
    // Each call asks the provider again, so instance reuse depends on the implementation's scope.
    return provideLoadRepository(module, repositoryProvider.get());
  }
}
