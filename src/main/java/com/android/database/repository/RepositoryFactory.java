/*
 * Builds `MealPlanRepository` instances for Dagger from five providers: the database, three
 * mappers and `SharedPreferences`. `create` and the constructor only store the providers. Each
 * `get` resolves all five and passes them to the repository constructor.
 */
package com.android.database.repository;

import android.content.SharedPreferences;

import com.android.database.AppDatabase;
import com.android.database.mapper.GroupMapper;
import com.android.database.mapper.IngredientMapper;
import com.android.database.mapper.RecipeMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<MealPlanRepository> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<IngredientMapper> localSourceProvider;

  private final Provider<GroupMapper> remoteSourceProvider;

  private final Provider<RecipeMapper> preferencesHelperProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RepositoryFactory(Provider<AppDatabase> databaseProvider,
      Provider<IngredientMapper> localSourceProvider, Provider<GroupMapper> remoteSourceProvider,
      Provider<RecipeMapper> preferencesHelperProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.databaseProvider = databaseProvider;
    this.localSourceProvider = localSourceProvider;
    this.remoteSourceProvider = remoteSourceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static RepositoryFactory create(Provider<AppDatabase> databaseProvider,
      Provider<IngredientMapper> localSourceProvider, Provider<GroupMapper> remoteSourceProvider,
      Provider<RecipeMapper> preferencesHelperProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RepositoryFactory(databaseProvider, localSourceProvider, remoteSourceProvider, preferencesHelperProvider, sharedPreferencesProvider);
  }

  /**
   * The arguments pass straight to the constructor in the order shown. Unlike the other factories
   * here, there is no null check, because the result comes from `new` and is never null.
   */
  public static MealPlanRepository provideRepository(AppDatabase database,
      IngredientMapper localSource, GroupMapper remoteSource, RecipeMapper preferencesHelper,
      SharedPreferences sharedPreferences) {
    return new MealPlanRepository(database, localSource, remoteSource, preferencesHelper, sharedPreferences);
  }

  @Override
  public MealPlanRepository get() {
    return provideRepository(databaseProvider.get(), localSourceProvider.get(), remoteSourceProvider.get(), preferencesHelperProvider.get(), sharedPreferencesProvider.get());
  }
}
