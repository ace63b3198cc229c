/*
 * Writes rows of load_group_table, which link loads to groups, and reads the groups matched
 * through that table. Room emits the Flowable again when either table changes.
 */
package com.android.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.database.model.Group
import com.android.database.model.LoadGroupJoin
import io.reactivex.Flowable
import io.reactivex.Observable

@Dao
interface CategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(join: LoadGroupJoin): Long
    @Delete
    fun delete(join: LoadGroupJoin)
    /**
     * Only id, groupName and parentId are selected and filled into Group. Rows come earliest
     * startTime first.
     */
    @Query("""
        SELECT group_table.id, groupName, parentId
        FROM group_table
            INNER JOIN load_group_table
                ON group_table.id = load_group_table.groupId
        WHERE groupId = :categoryId
        ORDER BY startTime ASC""")
    fun getGroupsForLoad(loadId: Long): Flowable<List<Group>>
    /**
     * Yields 1 when any link row has the group id and 0 otherwise, emitted again on table changes.
     */
    @Query("SELECT COUNT(*) >= 1 FROM load_group_table WHERE groupId=:categoryId")
    fun countByGroup(groupId: Long): Observable<Int>
}
