/*
 * Produces an `IngredientDao` for Dagger by passing a `MealPlanRepository` from its provider to
 * `DatabaseFactory.toDataSource`.
 */
package com.android.database.di;

import com.android.database.repository.MealPlanRepository;

import app.dao.IngredientDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<IngredientDao> {
  private final DatabaseFactory module;

  private final Provider<MealPlanRepository> repositoryProvider;

  public ServiceFactory(DatabaseFactory module, Provider<MealPlanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static ServiceFactory create(DatabaseFactory module,
      Provider<MealPlanRepository> repositoryProvider) {
    return new ServiceFactory(module, repositoryProvider);
  }

  public static IngredientDao provideService(DatabaseFactory instance,
      MealPlanRepository repository) {
    // `checkNotNull` throws a `NullPointerException` with the message shown if `toDataSource`
    // returns null.
    return Preconditions.checkNotNull(instance.toDataSource(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public IngredientDao get() {
    return provideService(module, repositoryProvider.get());
  }
}
