package com.android.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One animal group; the name is unique, so a second group with the same name conflicts.
 */
@Entity(tableName = "groupTable", indices = [Index(value = ["name"], unique = true)])
data class Group(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_ID") val id: Long? = null,
    val name: String = "",
    val animalNumber: Int = 0
)
