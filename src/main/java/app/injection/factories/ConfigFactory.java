/*
 * Dagger factory for IngredientListViewModel. get() resolves a scheduler and three ingredient use
 * cases (load, delete, add) from its providers and passes them by position to newInstance, which
 * calls the view model constructor. create() and the constructor only store providers, and no
 * result is cached, so every get() produces a separate view model.
 */
package app.injection.factories;

import app.recipes.usecase.AddIngredientUseCase;
import app.recipes.usecase.DeleteIngredientUseCase;
import app.recipes.usecase.GetRecipeIngredients;

import app.core.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigFactory implements Factory<IngredientListViewModel> {
  /**
   * Wire by generic type, not by name: contextProvider holds the scheduler, settingsProvider the
   * ingredient loader, deviceProvider the delete use case and clockProvider the add use case.
   */
  private final Provider<SchedulerProvider> contextProvider;

  private final Provider<GetRecipeIngredients> settingsProvider;

  private final Provider<DeleteIngredientUseCase> deviceProvider;

  private final Provider<AddIngredientUseCase> clockProvider;

  public ConfigFactory(Provider<SchedulerProvider> contextProvider,
      Provider<GetRecipeIngredients> settingsProvider, Provider<DeleteIngredientUseCase> deviceProvider,
      Provider<AddIngredientUseCase> clockProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.deviceProvider = deviceProvider;
    this.clockProvider = clockProvider;
  }

  public static ConfigFactory create(Provider<SchedulerProvider> contextProvider,
      Provider<GetRecipeIngredients> settingsProvider, Provider<DeleteIngredientUseCase> deviceProvider,
      Provider<AddIngredientUseCase> clockProvider) {
    return new ConfigFactory(contextProvider, settingsProvider, deviceProvider, clockProvider);
  }

  /**
   * Parameters pass unchanged and in this order to the constructor, so any reordering must change
   * both sides together.
   */
  public static IngredientListViewModel newInstance(SchedulerProvider scheduler,
      GetRecipeIngredients getLoadIngredientsUseCase,
      DeleteIngredientUseCase deleteIngredientUseCase,
      AddIngredientUseCase addIngredientUseCase) {
    return new IngredientListViewModel(scheduler, getLoadIngredientsUseCase, deleteIngredientUseCase, addIngredientUseCase);
  }

  @Override
  public IngredientListViewModel get() {
    // Each provider is asked once per call, in newInstance's parameter order.
    return newInstance(contextProvider.get(), settingsProvider.get(), deviceProvider.get(), clockProvider.get());
  }
}
