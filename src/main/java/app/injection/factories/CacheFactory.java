package app.injection.factories;

import app.recipes.usecase.AddIngredientUseCase;

import app.core.SchedulerProvider;

import h.a.d_2;

import l.a.a;

/**
 * Builds a new AddIngredientViewModel on every get(); the providers are read only then, so the
 * factory itself holds no view model.
 */
public final class CacheFactory implements d_2<AddIngredientViewModel> {
  private final a<SchedulerProvider> appProvider;

  private final a<AddIngredientUseCase> repoProvider;

  public CacheFactory(a<SchedulerProvider> appProvider,
      a<AddIngredientUseCase> repoProvider) {
    this.appProvider = appProvider;
    this.repoProvider = repoProvider;
  }

  public static CacheFactory create(a<SchedulerProvider> appProvider,
      a<AddIngredientUseCase> repoProvider) {
    return new CacheFactory(appProvider, repoProvider);
  }

  public static AddIngredientViewModel newInstance(SchedulerProvider scheduler,
      AddIngredientUseCase repository) {
    return new AddIngredientViewModel(scheduler, repository);
  }

  @Override
  public AddIngredientViewModel get() {
    // Scheduler comes first, matching the constructor's parameter order.
    return newInstance(appProvider.get(), repoProvider.get());
  }
}
