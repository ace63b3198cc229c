package app.injection.factories;

import app.recipes.usecase.AddIngredientUseCase;
import app.recipes.usecase.DeleteIngredientUseCase;
import app.recipes.usecase.GetRecipeIngredients;

import app.core.SchedulerProvider;

import h.a.d_2;

import l.a.a;

/**
 * Builds an IngredientListViewModel from a scheduler and three ingredient use cases, a new
 * instance on each get().
 */
public final class ConfigFactory implements d_2<IngredientListViewModel> {
  private final a<SchedulerProvider> contextProvider;

  private final a<GetRecipeIngredients> settingsProvider;

  private final a<DeleteIngredientUseCase> deviceProvider;

  private final a<AddIngredientUseCase> clockProvider;

  public ConfigFactory(a<SchedulerProvider> contextProvider,
      a<GetRecipeIngredients> settingsProvider, a<DeleteIngredientUseCase> deviceProvider,
      a<AddIngredientUseCase> clockProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.deviceProvider = deviceProvider;
    this.clockProvider = clockProvider;
  }

  public static ConfigFactory create(a<SchedulerProvider> contextProvider,
      a<GetRecipeIngredients> settingsProvider, a<DeleteIngredientUseCase> deviceProvider,
      a<AddIngredientUseCase> clockProvider) {
    return new ConfigFactory(contextProvider, settingsProvider, deviceProvider, clockProvider);
  }

  /**
   * The order is scheduler, fetch, delete, add; it must stay aligned with the
   * IngredientListViewModel constructor.
   */
  public static IngredientListViewModel newInstance(SchedulerProvider scheduler,
      GetRecipeIngredients getLoadIngredientsUseCase,
      DeleteIngredientUseCase deleteIngredientUseCase,
      AddIngredientUseCase addIngredientUseCase) {
    return new IngredientListViewModel(scheduler, getLoadIngredientsUseCase, deleteIngredientUseCase, addIngredientUseCase);
  }

  @Override
  public IngredientListViewModel get() {
    // Field names do not match their types; the type of each provider decides which argument slot
    // it fills.
    return newInstance(contextProvider.get(), settingsProvider.get(), deviceProvider.get(), clockProvider.get());
  }
}
