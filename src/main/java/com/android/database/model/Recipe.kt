package com.android.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One recipe (ration); its ingredients are rows of recipe_ingredient_join.
 */
@Entity(tableName = "recipe", indices = [Index(value = ["name"], unique = true)])
data class Recipe(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_ID") val id: Long? = null,
    val name: String = ""
)
