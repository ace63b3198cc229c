package app.inject.markers

/**
 * An ingredient row of a recipe is the ingredient-in-recipe UI model (name, quantity, sorting,
 * selection, id).
 */
typealias Ingredient = IngredientInRecipeUiModel
