package com.android.database.model

import androidx.room.ColumnInfo

/**
 * Query result, not a table: an ingredient of a recipe joined with its name. The id and name are
 * null when the join row points at a missing ingredient.
 */
data class IngredientInRecipe(
    @ColumnInfo(name = "_ID") val id: Long?,
    @ColumnInfo(name = "ingredientName") val name: String?,
    val quantity: Double,
    val sorting: Int
)
