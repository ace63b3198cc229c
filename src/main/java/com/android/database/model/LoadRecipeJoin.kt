/*
 * Room entity for load_recipe_join, one row per load and recipe pair keyed by both ids. The key
 * still lets one load hold several recipe rows, and LoadRecipeJoinDaoImpl reads the fields through
 * getLoad and getRecipe.
 */
package com.android.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * Links a load to its recipe. Deleting the load deletes the link; a linked recipe cannot be
 * deleted.
 */
@Entity(
    tableName = "load_recipe_join",
    primaryKeys = ["loadId", "recipeId"],
    foreignKeys = [
        ForeignKey(entity = Load::class, parentColumns = ["_ID"], childColumns = ["loadId"], onDelete = ForeignKey.CASCADE),
        ForeignKey(entity = Recipe::class, parentColumns = ["_ID"], childColumns = ["recipeId"])
    ]
)
data class LoadRecipeJoin(
    @ColumnInfo(name = "loadId") val load: Long,
    @ColumnInfo(name = "recipeId") val recipe: Long
)
