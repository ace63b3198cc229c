/*
 * Supplies the IngredientRepository binding: get pulls an IngredientRepositoryImpl from its
 * provider and hands it, with the stored ProvidersModule, to provideIngredientRepository. The
 * module picks the object returned; Preconditions.checkNotNull throws NullPointerException with
 * the given message if that object is null. The factory keeps no result, so every get repeats the
 * lookup.
 */
package app.inject.providers;

import app.data.IngredientRepository;
import app.data.IngredientRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IngredientRepositoryFactory implements Factory<IngredientRepository> {
  private final ProvidersModule module;

  private final Provider<IngredientRepositoryImpl> repositoryProvider;

  public IngredientRepositoryFactory(
      ProvidersModule module,
      Provider<IngredientRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static IngredientRepositoryFactory create(
      ProvidersModule module,
      Provider<IngredientRepositoryImpl> repositoryProvider) {
    return new IngredientRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and implementation; the result passes
   * through Preconditions.checkNotNull.
   */
  public static IngredientRepository provideIngredientRepository(
      ProvidersModule instance, IngredientRepositoryImpl repository) {
    return Preconditions.checkNotNull(instance.provideIngredientRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public IngredientRepository get() {
    // One provider lookup per call; reuse across calls depends on that provider.
    return provideIngredientRepository(module, repositoryProvider.get());
  }
}
