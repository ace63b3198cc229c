/*
 * Lists, inserts and deletes rows of group_table.
 */
package com.android.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.database.model.Group
import io.reactivex.Flowable
import io.reactivex.Observable

@Dao
interface ItemDao {
    /**
     * Gives every group, latest startTime first, and emits again after each change to group_table.
     */
    @get:Query("SELECT * FROM group_table ORDER BY startTime DESC")
    val all: Flowable<List<Group>>
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(group: Group): Long
    @Query("DELETE FROM group_table WHERE id=:id")
    fun deleteById(id: Long)
    /**
     * Yields 1 when any group row has the given parentId value and 0 otherwise.
     */
    @Query("SELECT COUNT(*) >= 1 FROM group_table WHERE parentId=:parentId")
    fun count(id: Long): Observable<Int>
}
