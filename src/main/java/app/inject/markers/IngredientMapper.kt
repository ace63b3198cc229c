/*
 * The UI model flattens the entity's nested ingredient into name and id; each function rebuilds or
 * unpacks that nesting.
 */
package app.inject.markers

import app.entity.IngredientEntity
import app.entity.IngredientInRecipeEntity

/**
 * Translate between persistence entities and UI models for recipe ingredients.
 */
fun IngredientInRecipeUiModel.toRecipeIngredient(): IngredientInRecipeEntity {
    val genericIngredient = IngredientEntity(id, name)
    return IngredientInRecipeEntity(genericIngredient, quantity, sorting)
}

fun IngredientInRecipeEntity.toIngredientUiModel(): IngredientInRecipeUiModel {
    // Selected is derived: any nonzero quantity, such as 0.5, selects the row; exactly 0.0 does
    // not.
    return IngredientInRecipeUiModel(ingredient.name, quantity, sorting,
        selected = quantity != 0.0, id = ingredient.id)
}
