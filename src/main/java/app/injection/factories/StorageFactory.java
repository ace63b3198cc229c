package app.injection.factories;

import app.recipes.usecase.AddRecipeUseCase;
import app.recipes.usecase.ReplaceRecipeIngredients;

import app.core.SchedulerProvider;

import data.local.store.recipe.GetRecipeDetailUseCase;

import h.a.d_2;

import l.a.a;

/**
 * Builds a RecipeDetailViewModel from a scheduler and three use cases, a fresh instance on each
 * get().
 */
public final class StorageFactory implements d_2<RecipeDetailViewModel> {
  private final a<SchedulerProvider> contextProvider;

  private final a<GetRecipeDetailUseCase> fileProvider;

  private final a<AddRecipeUseCase> pathProvider;

  private final a<ReplaceRecipeIngredients> cacheProvider;

  public StorageFactory(a<SchedulerProvider> contextProvider,
      a<GetRecipeDetailUseCase> fileProvider, a<AddRecipeUseCase> pathProvider,
      a<ReplaceRecipeIngredients> cacheProvider) {
    this.contextProvider = contextProvider;
    this.fileProvider = fileProvider;
    this.pathProvider = pathProvider;
    this.cacheProvider = cacheProvider;
  }

  public static StorageFactory create(a<SchedulerProvider> contextProvider,
      a<GetRecipeDetailUseCase> fileProvider, a<AddRecipeUseCase> pathProvider,
      a<ReplaceRecipeIngredients> cacheProvider) {
    return new StorageFactory(contextProvider, fileProvider, pathProvider, cacheProvider);
  }

  /**
   * Order is scheduler, detail lookup, add, ingredient replace, matching the RecipeDetailViewModel
   * constructor.
   */
  public static RecipeDetailViewModel newInstance(SchedulerProvider scheduler,
      GetRecipeDetailUseCase getRecipeDetailUseCase, AddRecipeUseCase addLoadUseCase,
      ReplaceRecipeIngredients replaceLoadIngredientsUseCase) {
    return new RecipeDetailViewModel(scheduler, getRecipeDetailUseCase, addLoadUseCase, replaceLoadIngredientsUseCase);
  }

  @Override
  public RecipeDetailViewModel get() {
    // Field names differ from what they hold; the provider types decide each slot.
    return newInstance(contextProvider.get(), fileProvider.get(), pathProvider.get(), cacheProvider.get());
  }
}
