package app.inject.providers;

import app.data.CatalogRepository;
import app.data.RemoteRepository;

/**
 * Binds CatalogRepository to the value the module builds from a RemoteRepository.
 */
public final class CatalogRepositoryFactory implements h.a.d_2<CatalogRepository> {
  private final ProvidersModule module;

  private final l.a.a<RemoteRepository> repositoryProvider;

  public CatalogRepositoryFactory(
      ProvidersModule module,
      l.a.a<RemoteRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static CatalogRepositoryFactory create(
      ProvidersModule module,
      l.a.a<RemoteRepository> repositoryProvider) {
    return new CatalogRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and the RemoteRepository; the result
   * passes through h.a.h_2.e.
   */
  public static CatalogRepository provideCatalogRepository(
      ProvidersModule instance, RemoteRepository repository) {
    return h.a.h_2.e(instance.provideCatalogRepository(repository));
  }

  @Override
  public CatalogRepository get() {
    // Each call asks the provider again, so instance reuse depends on the RemoteRepository
    // binding's scope.
    return provideCatalogRepository(module, repositoryProvider.get());
  }
}
