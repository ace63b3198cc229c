package com.android.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One feed ingredient; the name is unique.
 */
@Entity(tableName = "ingredient", indices = [Index(value = ["name"], unique = true)])
data class Ingredient(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_ID") val id: Long? = null,
    val name: String = ""
)
