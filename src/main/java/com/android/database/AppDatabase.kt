/*
 * Room database over seven tables (groups, ingredients, loads, recipes and the three link tables),
 * at schema version 1. Room generates the implementation and each abstract accessor's DAO. Each
 * accessor is named after the table its DAO queries: for example, groupDao returns ItemDao, which
 * reads group_table.
 */
package com.android.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.android.database.dao.BookmarkDao
import com.android.database.dao.CategoryDao
import com.android.database.dao.ItemDao
import com.android.database.dao.NotebookDao
import com.android.database.dao.PageDao
import com.android.database.dao.ReminderDao
import com.android.database.dao.TagDao
import com.android.database.model.Group
import com.android.database.model.Ingredient
import com.android.database.model.Load
import com.android.database.model.LoadGroupJoin
import com.android.database.model.LoadRecipeJoin
import com.android.database.model.Recipe
import com.android.database.model.RecipeIngredientJoin

/**
 * Changing any listed entity's columns needs a higher version and a migration, or Room cannot open
 * an existing database.
 */
@Database(
    entities = [Group::class,
        Ingredient::class,
        Load::class,
        LoadGroupJoin::class, LoadRecipeJoin::class,
        Recipe::class,
        RecipeIngredientJoin::class],
    version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun groupDao(): ItemDao
    abstract fun ingredientDao(): TagDao
    abstract fun loadDao(): PageDao
    abstract fun loadGroupJoinDao(): CategoryDao
    abstract fun loadRecipeJoinDao(): BookmarkDao
    abstract fun recipeDao(): ReminderDao
    abstract fun recipeIngredientJoinDao(): NotebookDao
}
