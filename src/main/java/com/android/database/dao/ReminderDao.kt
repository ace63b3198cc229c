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
    @get:Query("SELECT * FROM recipe")
    val all: Flowable<List<Recipe>>
    @Query("SELECT * FROM recipe WHERE _ID=:id")
    fun getById(id: Long): Single<Recipe>
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(recipe: Recipe): Long
    /**
     * Room matches the row to delete by primary key. The other fields of the passed object are
     * ignored.
     */
    @Delete
    fun delete(recipe: Recipe)
}
