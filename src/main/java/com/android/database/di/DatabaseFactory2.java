package com.android.database.di;

import android.content.Context;

import com.android.database.AppDatabase;

import app.dao.ConfigDao;

import h.a.d_2;
import h.a.h_2;

import l.a.a;

/**
 * Factory that obtains AppDatabase from the module's createDatabase.
 */
public final class DatabaseFactory2 implements d_2<AppDatabase> {
  private final DatabaseFactory module;

  private final a<Context> contextProvider;

  private final a<ConfigDao> dependencyProvider;

  public DatabaseFactory2(DatabaseFactory module, a<Context> contextProvider,
      a<ConfigDao> dependencyProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static DatabaseFactory2 create(DatabaseFactory module, a<Context> contextProvider,
      a<ConfigDao> dependencyProvider) {
    return new DatabaseFactory2(module, contextProvider, dependencyProvider);
  }

  public static AppDatabase provideDatabase(DatabaseFactory instance, Context context,
      ConfigDao dependency) {
    // A null database from the module makes this call fail here instead of at a later use.
    return h_2.e(instance.createDatabase(context, dependency));
  }

  @Override
  public AppDatabase get() {
    return provideDatabase(module, contextProvider.get(), dependencyProvider.get());
  }
}
