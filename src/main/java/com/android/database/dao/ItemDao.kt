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
    @get:Query("SELECT * FROM groupTable ORDER BY _ID DESC")
    val all: Flowable<List<Group>>
    /**
     * REPLACE deletes any row with a clashing key and inserts the new one. The returned Long is
     * the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(group: Group): Long
    @Query("DELETE FROM groupTable WHERE _ID=:id")
    fun deleteById(id: Long)
    /**
     * Yields 1 when a row has this id and 0 otherwise, so this is a flag rather
     * than a count.
     */
    @Query("SELECT COUNT(*) >= 1 FROM groupTable WHERE _ID=:id")
    fun count(id: Long): Observable<Int>
}
