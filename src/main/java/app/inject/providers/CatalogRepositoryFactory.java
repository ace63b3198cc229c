/*
 * Supplies the CatalogRepository binding by handing a RemoteRepository from its provider to
 * ProvidersModule.provideCatalogRepository. The module chooses the returned object; if it returns
 * null, Preconditions.checkNotNull throws NullPointerException carrying the given message. No
 * result is kept, so every get asks the provider and the module again.
 */
package app.inject.providers;

import app.data.CatalogRepository;
import app.data.RemoteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CatalogRepositoryFactory implements Factory<CatalogRepository> {
  private final ProvidersModule module;

  private final Provider<RemoteRepository> repositoryProvider;

  public CatalogRepositoryFactory(
      ProvidersModule module,
      Provider<RemoteRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static CatalogRepositoryFactory create(
      ProvidersModule module,
      Provider<RemoteRepository> repositoryProvider) {
    return new CatalogRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and the RemoteRepository; the result
   * passes through Preconditions.checkNotNull.
   */
  public static CatalogRepository provideCatalogRepository(
      ProvidersModule instance, RemoteRepository repository) {
    return Preconditions.checkNotNull(instance.provideCatalogRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CatalogRepository get() {
    // The provider is called once per get, before the module method runs.
    return provideCatalogRepository(module, repositoryProvider.get());
  }
}
