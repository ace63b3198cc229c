/*
 * Room entity for recipe_ingredient_join; the composite key lets an ingredient appear only once
 * per recipe. The property names are the column names, and quantity and sorting default to 0 when
 * they are not given.
 */
package com.android.database.model

import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * An ingredient in a recipe with its quantity and position. Deleting the recipe deletes its rows;
 * an ingredient still used here cannot be deleted.
 */
@Entity(
    tableName = "recipe_ingredient_join",
    primaryKeys = ["recipeId", "ingredientId"],
    foreignKeys = [
        ForeignKey(entity = Recipe::class, parentColumns = ["_ID"], childColumns = ["recipeId"], onDelete = ForeignKey.CASCADE),
        ForeignKey(entity = Ingredient::class, parentColumns = ["_ID"], childColumns = ["ingredientId"])
    ]
)
data class RecipeIngredientJoin(
    val recipeId: Long,
    val ingredientId: Long,
    val quantity: Double = 0.0,
    val sorting: Int = 0
)
