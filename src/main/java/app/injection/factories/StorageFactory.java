/*
 * Dagger factory for RecipeDetailViewModel. get() resolves a scheduler, a recipe-detail loader, an
 * add-recipe use case and an ingredient-replacement use case, then passes them by position to
 * newInstance, which calls the constructor. Nothing is cached, so each get() gives a new view
 * model.
 */
package app.injection.factories;

import app.recipes.usecase.AddRecipeUseCase;
import app.recipes.usecase.ReplaceRecipeIngredients;

import app.core.SchedulerProvider;

import app.usecase.GetRecipeDetailUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageFactory implements Factory<RecipeDetailViewModel> {
  /**
   * Wire by generic type, not by name: fileProvider supplies GetRecipeDetailUseCase, pathProvider
   * AddRecipeUseCase and cacheProvider ReplaceRecipeIngredients.
   */
  private final Provider<SchedulerProvider> contextProvider;

  private final Provider<GetRecipeDetailUseCase> fileProvider;

  private final Provider<AddRecipeUseCase> pathProvider;

  private final Provider<ReplaceRecipeIngredients> cacheProvider;

  public StorageFactory(Provider<SchedulerProvider> contextProvider,
      Provider<GetRecipeDetailUseCase> fileProvider, Provider<AddRecipeUseCase> pathProvider,
      Provider<ReplaceRecipeIngredients> cacheProvider) {
    this.contextProvider = contextProvider;
    this.fileProvider = fileProvider;
    this.pathProvider = pathProvider;
    this.cacheProvider = cacheProvider;
  }

  public static StorageFactory create(Provider<SchedulerProvider> contextProvider,
      Provider<GetRecipeDetailUseCase> fileProvider, Provider<AddRecipeUseCase> pathProvider,
      Provider<ReplaceRecipeIngredients> cacheProvider) {
    return new StorageFactory(contextProvider, fileProvider, pathProvider, cacheProvider);
  }

  /**
   * Arguments reach the constructor unchanged and in this order; addLoadUseCase is the
   * AddRecipeUseCase.
   */
  public static RecipeDetailViewModel newInstance(SchedulerProvider scheduler,
      GetRecipeDetailUseCase getRecipeDetailUseCase, AddRecipeUseCase addLoadUseCase,
      ReplaceRecipeIngredients replaceLoadIngredientsUseCase) {
    return new RecipeDetailViewModel(scheduler, getRecipeDetailUseCase, addLoadUseCase, replaceLoadIngredientsUseCase);
  }

  @Override
  public RecipeDetailViewModel get() {
    // Each provider is asked once per call, in constructor order.
    return newInstance(contextProvider.get(), fileProvider.get(), pathProvider.get(), cacheProvider.get());
  }
}
