/*
 * Builds the app's Room database under a name supplied by ConfigDao, and exposes the meal plan
 * repository as an IngredientDao so that callers see only that interface.
 */
package com.android.database.di

import android.content.Context
import androidx.room.Room
import app.dao.ConfigDao
import com.android.database.AppDatabase
import com.android.database.repository.MealPlanRepository
import app.dao.IngredientDao

/**
 * Module for the local database: opens Room and hands the repository out as the local data source.
 */
class DatabaseFactory {

    /**
     * Each signed-in user gets a database file of their own, named by ConfigDao. Room finds the
     * implementation AppDatabase_Impl next to AppDatabase. Main-thread queries are allowed:
     * MealPlanRepository's inserts and deletes (Observable.create) run on the thread that
     * subscribes, and RxViewModel subscribes on the UI scheduler.
     */
    fun createDatabase(context: Context, dependency: ConfigDao): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, dependency.getDatabaseName())
            .allowMainThreadQueries()
            .build()

    /**
     * Returns the same instance, so MealPlanRepository itself must implement IngredientDao;
     * nothing is wrapped or copied.
     */
    fun toDataSource(repository: MealPlanRepository): IngredientDao = repository
}
