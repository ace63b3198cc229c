package app.inject.providers;

import app.data.IngredientRepository;
import app.data.IngredientRepositoryImpl;

/**
 * Binds IngredientRepository to the value the module builds from an IngredientRepositoryImpl.
 */
public final class IngredientRepositoryFactory implements h.a.d_2<IngredientRepository> {
  private final ProvidersModule module;

  private final l.a.a<IngredientRepositoryImpl> repositoryProvider;

  public IngredientRepositoryFactory(
      ProvidersModule module,
      l.a.a<IngredientRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static IngredientRepositoryFactory create(
      ProvidersModule module,
      l.a.a<IngredientRepositoryImpl> repositoryProvider) {
    return new IngredientRepositoryFactory(module, repositoryProvider);
  }

  /**
   * Static form for callers that already hold the module and implementation; the result passes
   * through h.a.h_2.e.
   */
  public static IngredientRepository provideIngredientRepository(
      ProvidersModule instance, IngredientRepositoryImpl repository) {
    return h.a.h_2.e(instance.provideIngredientRepository(repository));
  }

  @Override
  public IngredientRepository get() {
    // Each call asks the provider again, so instance reuse depends on the implementation's scope.
    return provideIngredientRepository(module, repositoryProvider.get());
  }
}
