package com.android.database.di;

import com.android.database.repository.MealPlanRepository;

import app.dao.IngredientDao;

import h.a.d_2;
import h.a.h_2;

import l.a.a;

/**
 * Factory that turns the repository into an IngredientDao through the module.
 */
public final class ServiceFactory implements d_2<IngredientDao> {
  private final DatabaseFactory module;

  private final a<MealPlanRepository> repositoryProvider;

  public ServiceFactory(DatabaseFactory module, a<MealPlanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static ServiceFactory create(DatabaseFactory module,
      a<MealPlanRepository> repositoryProvider) {
    return new ServiceFactory(module, repositoryProvider);
  }

  public static IngredientDao provideService(DatabaseFactory instance,
      MealPlanRepository repository) {
    // The result is passed through the same null check used by the database factory.
    return h_2.e(instance.toDataSource(repository));
  }

  @Override
  public IngredientDao get() {
    return provideService(module, repositoryProvider.get());
  }
}
