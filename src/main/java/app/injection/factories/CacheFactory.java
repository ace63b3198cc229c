/*
 * Dagger factory that builds a new AddIngredientViewModel on every get() from a SchedulerProvider
 * and an AddIngredientUseCase, each pulled from its provider per call. create() wraps the
 * constructor, and newInstance builds the view model directly from resolved values.
 */
package app.injection.factories;

import app.recipes.usecase.AddIngredientUseCase;

import app.core.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheFactory implements Factory<AddIngredientViewModel> {
  private final Provider<SchedulerProvider> appProvider;

  private final Provider<AddIngredientUseCase> repoProvider;

  public CacheFactory(Provider<SchedulerProvider> appProvider,
      Provider<AddIngredientUseCase> repoProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
  }

  public static CacheFactory create(Provider<SchedulerProvider> appProvider,
      Provider<AddIngredientUseCase> repoProvider) {
    return new CacheFactory(appProvider, repoProvider);
  }

  public static AddIngredientViewModel newInstance(SchedulerProvider scheduler,
      AddIngredientUseCase repository) {
    return new AddIngredientViewModel(scheduler, repository);
  }

  @Override
  public AddIngredientViewModel get() {
    // The scheduler is resolved before the use case, matching the constructor order.
    return newInstance(appProvider.get(), repoProvider.get());
  }
}
