/*
 * Builds a recipe entity with id, name and every ingredient converted by toRecipeIngredient; an
 * empty list stays empty.
 */
package app.ui.model

import app.entity.RecipeEntity
import app.inject.markers.toRecipeIngredient

fun RecipeWithIngredientsUiModel.toRecipeWithIngredientsDto(): RecipeEntity {
    return RecipeEntity(
        id = id,
        name = name,
        ingredients = ingredients.map { it.toRecipeIngredient() }
    )
}
