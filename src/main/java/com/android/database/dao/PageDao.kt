/*
 * Lists, fetches, inserts, renames and deletes rows of load_table. The list comes oldest
 * createTime first.
 */
package com.android.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.database.model.Load
import io.reactivex.Flowable
import io.reactivex.Single

@Dao
interface PageDao {
    @get:Query("SELECT * FROM load_table ORDER BY createTime ASC")
    val all: Flowable<List<Load>>
    @Query("SELECT * FROM load_table WHERE id=:id")
    fun getById(id: Long): Single<Load>
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(load: Load): Long
    /**
     * Changes only the title column. An insert with REPLACE would rewrite the whole row.
     */
    @Query("UPDATE load_table SET title=:title WHERE id=:id")
    fun updateTitle(id: Long, title: String)
    /**
     * Does nothing when no row has the id.
     */
    @Query("DELETE FROM load_table WHERE id=:id")
    fun deleteById(id: Long)
}
