package app.ui.model

import app.entity.RecipeEntity
import app.inject.markers.toIngredientInRecipe

/**
 * Every ingredient is converted; an empty list maps to an empty list.
 */
fun RecipeWithIngredientsUiModel.toRecipeWithIngredientsDto(): RecipeEntity {
    return RecipeEntity(
        recipeId = id,
        name = name,
        ingredients = ingredients.map { it.toIngredientInRecipe() }
    )
}
