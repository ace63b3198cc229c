/*
 * Supplies `AppDatabase` through Dagger's `Factory` interface by passing a `Context` and a
 * `ConfigDao` from providers to `DatabaseFactory.createDatabase`.
 */
package com.android.database.di;

import android.content.Context;

import com.android.database.AppDatabase;

import app.dao.ConfigDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseFactory2 implements Factory<AppDatabase> {
  private final DatabaseFactory module;

  private final Provider<Context> contextProvider;

  private final Provider<ConfigDao> dependencyProvider;

  public DatabaseFactory2(DatabaseFactory module, Provider<Context> contextProvider,
      Provider<ConfigDao> dependencyProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static DatabaseFactory2 create(DatabaseFactory module, Provider<Context> contextProvider,
      Provider<ConfigDao> dependencyProvider) {
    return new DatabaseFactory2(module, contextProvider, dependencyProvider);
  }

  /**
   * A null result from `createDatabase` fails here with a `NullPointerException` carrying the
   * message shown, instead of reaching the code that requested it.
   */
  public static AppDatabase provideDatabase(DatabaseFactory instance, Context context,
      ConfigDao dependency) {
    return Preconditions.checkNotNull(instance.createDatabase(context, dependency), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppDatabase get() {
    return provideDatabase(module, contextProvider.get(), dependencyProvider.get());
  }
}
