package com.android.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One load of the mixer; its recipe and groups are rows of the two load join tables.
 */
@Entity(tableName = "load", indices = [Index(value = ["name"], unique = true)])
data class Load(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_ID") val id: Long? = null,
    val name: String = ""
)
