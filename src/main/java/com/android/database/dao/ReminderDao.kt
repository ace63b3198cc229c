/*
 * Lists recipes alphabetically by name, and fetches, inserts and deletes single recipe rows.
 */
package com.android.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.database.model.Recipe
import io.reactivex.Flowable
import io.reactivex.Single

@Dao
interface ReminderDao {
    @get:Query("SELECT * FROM recipe_table ORDER BY name ASC")
    val all: Flowable<List<Recipe>>
    /**
     * Room fails this Single when no recipe has the id.
     */
    @Query("SELECT * FROM recipe_table WHERE id=:id")
    fun getById(id: Long): Single<Recipe>
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(recipe: Recipe): Long
    /**
     * Room matches the row to delete by the passed Recipe's primary key.
     */
    @Delete
    fun delete(recipe: Recipe)
}
