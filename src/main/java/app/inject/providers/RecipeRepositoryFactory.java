/*
 * Supplies the RecipeRepository binding: get takes a LocalRecipeRepository from its provider and
 * passes it, with the stored ProvidersModule, to provideRecipeRepository. A null from the module
 * makes Preconditions.checkNotNull throw NullPointerException carrying the given message. No
 * result is stored, so each get repeats both calls.
 */
package app.inject.providers;

import app.data.LocalRecipeRepository;
import app.data.RecipeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecipeRepositoryFactory implements Factory<RecipeRepository> {
  private final ProvidersModule module;

  private final Provider<LocalRecipeRepository> repositoryProvider;

  public RecipeRepositoryFactory(
      ProvidersModule module,
      Provider<LocalRecipeRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static RecipeRepositoryFactory create(
      ProvidersModule module,
      Provider<LocalRecipeRepository> repositoryProvider) {
    return new RecipeRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and LocalRecipeRepository; the result
   * passes through Preconditions.checkNotNull.
   */
  public static RecipeRepository provideRecipeRepository(
      ProvidersModule instance, LocalRecipeRepository repository) {
    return Preconditions.checkNotNull(instance.provideRecipeRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RecipeRepository get() {
    // The local repository is fetched on every call, then given to the module.
    return provideRecipeRepository(module, repositoryProvider.get());
  }
}
