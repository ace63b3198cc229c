/*
 * Converts loads between entity and UI model, handing recipe and groups to their own mappers; the
 * recipe must be non-null in both directions or !! throws.
 */
package app.ui.model

import app.entity.LoadEntity

fun LoadDetailUiModel.toLoadDetailDto(): LoadEntity {
    return LoadEntity(
        id = id,
        name = name,
        recipe = recipe!!.toRecipeDto(),
        groups = groups?.map { it.toGroupModel() }
    )
}

fun LoadEntity.toLoadDetailUiModel(): LoadDetailUiModel {
    // Sums animals over all groups, e.g. groups of 3 and 5 give 8; null or empty groups give 0.
    // The total is not written back to the entity.
    var counter = 0
    groups?.forEach {
        counter += it.animalNumber
    }
    return LoadDetailUiModel(
        name = name,
        recipe = recipe!!.toRecipeUiModel(),
        groups = groups?.map { it.toGroupUiModel() },
        id = id,
        animalCounter = counter
    )
}
