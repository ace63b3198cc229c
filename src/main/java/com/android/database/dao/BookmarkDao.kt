/*
 * Inserts, deletes and looks up rows of load_recipe_table, which link loads to recipes, searching
 * by recipeId.
 */
package com.android.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.database.model.LoadRecipeJoin
import io.reactivex.Observable
import io.reactivex.Single

@Dao
interface BookmarkDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(join: LoadRecipeJoin): Long
    @Delete
    fun delete(join: LoadRecipeJoin)
    /**
     * Room makes this Single fail when no row has the recipe id.
     */
    @Query("SELECT * FROM load_recipe_table WHERE recipeId = :id")
    fun getByLoad(id: Long): Single<LoadRecipeJoin>
    /**
     * SQLite gives 1 when at least one row matches and 0 otherwise. Room emits the value again
     * whenever the table changes.
     */
    @Query("SELECT COUNT(*) >= 1 FROM load_recipe_table WHERE recipeId = :id")
    fun count(id: Long): Observable<Int>
}
