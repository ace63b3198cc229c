/*
 * Converts recipes between entity and list row; toRecipeDto passes only id and name to the entity.
 */
package app.ui.model

import app.entity.RecipeEntity

fun RecipeUiModel.toRecipeDto(): RecipeEntity {
    return RecipeEntity(id = id, name = name)
}

fun RecipeEntity.toRecipeUiModel(): RecipeUiModel {
    // A null ingredient list counts as 0.
    val ingredientsNumber = ingredients?.size ?: 0
    // ingredient type 6 marks a medicine
    val hasMedicine = ingredients?.firstOrNull { it.ingredient.ingredientTypeCode == 6.0f } != null
    // containsMedicine is true as soon as one matching ingredient is found.
    return RecipeUiModel(
        name = name,
        ingredientsNumber = ingredientsNumber,
        id = id,
        containsMedicine = hasMedicine
    )
}
