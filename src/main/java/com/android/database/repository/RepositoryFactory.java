package com.android.database.repository;

import android.content.SharedPreferences;

import com.android.database.AppDatabase;
import com.android.database.mapper.GroupMapper;
import com.android.database.mapper.IngredientMapper;
import com.android.database.mapper.RecipeMapper;

import h.a.d_2;

import l.a.a;

/**
 * Injection factory that builds a fresh MealPlanRepository on each get(); it does no caching.
 */
public final class RepositoryFactory implements d_2<MealPlanRepository> {
  private final a<AppDatabase> databaseProvider;

  private final a<IngredientMapper> localSourceProvider;

  private final a<GroupMapper> remoteSourceProvider;

  /**
   * Field names differ from the mapper types they hold; the types decide what is passed where.
   */
  private final a<RecipeMapper> preferencesHelperProvider;

  private final a<SharedPreferences> sharedPreferencesProvider;

  public RepositoryFactory(a<AppDatabase> databaseProvider,
      a<IngredientMapper> localSourceProvider, a<GroupMapper> remoteSourceProvider,
      a<RecipeMapper> preferencesHelperProvider,
      a<SharedPreferences> sharedPreferencesProvider) {
    this.databaseProvider = databaseProvider;
    this.localSourceProvider = localSourceProvider;
    this.remoteSourceProvider = remoteSourceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static RepositoryFactory create(a<AppDatabase> databaseProvider,
      a<IngredientMapper> localSourceProvider, a<GroupMapper> remoteSourceProvider,
      a<RecipeMapper> preferencesHelperProvider,
      a<SharedPreferences> sharedPreferencesProvider) {
    return new RepositoryFactory(databaseProvider, localSourceProvider, remoteSourceProvider, preferencesHelperProvider, sharedPreferencesProvider);
  }

  /**
   * The argument order must match the MealPlanRepository constructor, since two of its inputs
   * share no type with their names.
   */
  public static MealPlanRepository provideRepository(AppDatabase database,
      IngredientMapper localSource, GroupMapper remoteSource, RecipeMapper preferencesHelper,
      SharedPreferences sharedPreferences) {
    return new MealPlanRepository(database, localSource, remoteSource, preferencesHelper, sharedPreferences);
  }

  @Override
  public MealPlanRepository get() {
    // Each provider is resolved on every call, so scoping is left to the providers.
    return provideRepository(databaseProvider.get(), localSourceProvider.get(), remoteSourceProvider.get(), preferencesHelperProvider.get(), sharedPreferencesProvider.get());
  }
}
