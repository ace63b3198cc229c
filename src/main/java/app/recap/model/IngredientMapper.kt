/*
 * Converts ingredients between IngredientEntity and IngredientAndDryMatterUiModel, one item at a
 * time or as whole lists kept in input order.
 */
package app.recap.model

import app.entity.IngredientEntity

fun IngredientEntity.toUiIngredient(): IngredientAndDryMatterUiModel {
    // A null dryMatter becomes empty text here, so converting back gives the entity empty text
    // rather than null.
    return IngredientAndDryMatterUiModel(ingredientName = name, dryMatter = dryMatter.orEmpty(), id = id)
}

fun List<IngredientEntity>.toUiIngredients(): List<IngredientAndDryMatterUiModel> {
    return this.map { it.toUiIngredient() }
}

fun IngredientAndDryMatterUiModel.toDomainIngredient(): IngredientEntity {
    return IngredientEntity(id = id, name = ingredientName,dryMatter = dryMatter)
}

fun List<IngredientAndDryMatterUiModel>.toDomainIngredients(): List<IngredientEntity> {
    return this.map { it.toDomainIngredient() }
}
