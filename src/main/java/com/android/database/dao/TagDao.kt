/*
 * Lists ingredient_table alphabetically by name, inserts rows and deletes them.
 */
package com.android.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.database.model.Ingredient
import io.reactivex.Flowable

@Dao
interface TagDao {
    @get:Query("SELECT * FROM ingredient_table ORDER BY name ASC")
    val all: Flowable<List<Ingredient>>
    /**
     * On a key conflict, the old row is removed before the new one goes in. The new row id is
     * returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(ingredient: Ingredient): Long
    @Query("DELETE from ingredient_table WHERE id = :name")
    fun deleteById(id: String)
}
