package app.inject.providers;

import app.data.LocalRecipeRepository;
import app.data.RecipeRepository;

/**
 * Binds RecipeRepository to the value the module builds from a LocalRecipeRepository.
 */
public final class RecipeRepositoryFactory implements h.a.d_2<RecipeRepository> {
  private final ProvidersModule module;

  private final l.a.a<LocalRecipeRepository> repositoryProvider;

  public RecipeRepositoryFactory(
      ProvidersModule module,
      l.a.a<LocalRecipeRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static RecipeRepositoryFactory create(
      ProvidersModule module,
      l.a.a<LocalRecipeRepository> repositoryProvider) {
    return new RecipeRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and LocalRecipeRepository; the result
   * passes through h.a.h_2.e.
   */
  public static RecipeRepository provideRecipeRepository(
      ProvidersModule instance, LocalRecipeRepository repository) {
    return h.a.h_2.e(instance.provideRecipeRepository(repository));
  }

  @Override
  public RecipeRepository get() {
    // Each call asks the provider again, so instance reuse depends on the LocalRecipeRepository
    // binding's scope.
    return provideRecipeRepository(module, repositoryProvider.get());
  }
}
