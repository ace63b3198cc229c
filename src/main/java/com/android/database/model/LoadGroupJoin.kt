/*
 * Room entity for load_group_join: one row per load and group pair, with the pair as the primary
 * key, so a group is linked to a given load at most once.
 */
package com.android.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * Links a load to one of the groups it feeds. Deleting the load deletes the link; a linked group
 * cannot be deleted.
 */
@Entity(
    tableName = "load_group_join",
    primaryKeys = ["loadId", "groupId"],
    foreignKeys = [
        ForeignKey(entity = Load::class, parentColumns = ["_ID"], childColumns = ["loadId"], onDelete = ForeignKey.CASCADE),
        ForeignKey(entity = Group::class, parentColumns = ["_ID"], childColumns = ["groupId"])
    ]
)
data class LoadGroupJoin(
    @ColumnInfo(name = "loadId") val load: Long,
    @ColumnInfo(name = "groupId") val group: Long
)
