package app.mapper

import app.entity.DefaultRationEntity
import app.entity.DefaultRationListEntity
import app.entity.IngredientEntity
import app.entity.IngredientInRecipeEntity
import app.entity.InputMixerEntity
import app.entity.RecipeEntity
import app.feeding.model.FeedingDataObject
import app.feeding.model.GroupDataObject
import app.feeding.model.IngredientAmount
import app.feeding.model.IngredientDataObject
import app.feeding.model.MixerDataObject
import app.feeding.model.RationDataObject

/**
 * Returns the first selected option, or null if none is selected.
 */
fun DefaultRationEntity.findSelectedOption(): DefaultRationListEntity? {
    return rationList.firstOrNull { it.selected }
}

/**
 * A group gets at most one feeding assignment, and that assignment is at percentage 1.
 */
fun DefaultRationEntity.mapSummary(): GroupDataObject {
    val rations = listOfNotNull(
        findSelectedOption()?.run {
            FeedingDataObject(
                percentage = 1,
                groupId = rationId.toString()
            )
        }
    )
    return GroupDataObject(
        externalId = id.toString(),
        name = animalGroupTitle,
        headCount = headCount,
        feedingAssignments = rations
    )
}

fun List<DefaultRationEntity>.mapSummaries(): List<GroupDataObject> {
    return map { it.mapSummary() }
}

fun IngredientInRecipeEntity.mapLink(): IngredientAmount {
    return IngredientAmount(
        ingredientId = ingredient.id.toString(),
        ingredientPercentage = quantity
    )
}

fun List<IngredientInRecipeEntity>.mapLinks(): List<IngredientAmount> {
    return map { it.mapLink() }
}

fun IngredientEntity.mapMeasure(): IngredientDataObject {
    return IngredientDataObject(
        externalId = id.toString(),
        ingredientName = name,
        dryMatterPercentage = dryMatter?.toDoubleOrNull() ?: 0.0
    )
}

fun List<IngredientEntity>.mapMeasures(): List<IngredientDataObject> {
    return map { it.mapMeasure() }
}

fun InputMixerEntity.mapRange(): MixerDataObject {
    return MixerDataObject(
        name = mixerName,
        loadSize = mixerCapacity.toIntOrNull() ?: 0,
        scaleTypeId = scaleTypeId
    )
}

/**
 * Returns null when no option is selected or the selected option has no recipe.
 */
fun DefaultRationEntity.mapGroup(): RationDataObject? {
    return findSelectedOption()
        ?.let { it.recipe }
        ?.let { recipe: RecipeEntity ->
            RationDataObject(
                externalId = recipe.recipeId.toString(),
                name = recipe.name,
                ingredients = recipe.ingredients?.mapLinks()
            )
        }
}

// Keeps only the first ration per external id.
fun List<DefaultRationEntity>.mapGroups(): List<RationDataObject> =
    mapNotNull { it.mapGroup() }.distinctBy { it.externalId }
