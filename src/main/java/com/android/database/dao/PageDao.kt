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
    @get:Query("SELECT * FROM load ORDER BY _ID ASC")
    val all: Flowable<List<Load>>
    /**
     * The Single fails with an error, not null, when no row has this id.
     */
    @Query("SELECT * FROM load WHERE _ID=:id")
    fun getById(id: Long): Single<Load>
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(load: Load): Long
    /**
     * Only the name changes, other columns stay. A missing id updates nothing and raises no
     * error.
     */
    @Query("UPDATE load SET name=:title WHERE _ID=:id")
    fun updateTitle(id: Long, title: String)
    @Query("DELETE FROM load WHERE _ID=:id")
    fun deleteById(id: Long)
}
