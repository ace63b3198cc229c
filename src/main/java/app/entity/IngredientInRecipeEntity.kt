/*
 * Pairs an ingredient with its recipe quantity and sort position, both mutable.
 */
package app.entity

import java.io.Serializable

data class IngredientInRecipeEntity(
    val ingredient: IngredientEntity,
    var quantity:Double = 0.0,
    var sorting: Int = 0
):Serializable
