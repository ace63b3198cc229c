/*
 * Extension functions that turn stored ration, recipe, ingredient and mixer entities into the
 * feeding data objects a sync request carries. Ration-based conversions go through
 * findSelectedOption, so only the selected entry of a ration's list contributes, and numeric text
 * fields are parsed with a fallback to zero.
 */
package app.mapper

import app.entity.DefaultRationEntity
import app.entity.DefaultRationListEntity
import app.entity.IngredientEntity
import app.entity.IngredientInRecipeEntity
import app.entity.InputMixerEntity
import app.entity.RecipeEntity
import app.feeding.model.FeedingsDataObject
import app.feeding.model.GroupsDataObject
import app.feeding.model.IngredientsDataObjectX
import app.feeding.model.IngredientsDataObject
import app.feeding.model.MixersDataObject
import app.feeding.model.RationsDataObject

/**
 * Null when the list is empty or nothing is selected; when several entries are selected, the first
 * one wins.
 */
fun DefaultRationEntity.findSelectedOption(): DefaultRationListEntity? {
    return rationList.firstOrNull { it.selected }
}

fun DefaultRationEntity.mapSummary(): GroupsDataObject {
    // Example: an entity with id 7 whose selected option has rationId 3 gives externalId "7" and
    // one feeding numbered 1 with ration "3". With no selection, feedings is empty.
    val rations = listOfNotNull(
        findSelectedOption()?.run {
            FeedingsDataObject(
                feedingNo = 1,
                rationExternalId = rationId.toString()
            )
        }
    )
    return GroupsDataObject(
        externalId = id.toString(),
        description = animalGroupTitle,
        headCount = headCount,
        feedings = rations
    )
}

fun List<DefaultRationEntity>.mapSummaries(): List<GroupsDataObject> {
    return map { it.mapSummary() }
}

fun IngredientInRecipeEntity.mapLink(): IngredientsDataObjectX {
    return IngredientsDataObjectX(
        externalId = ingredient.id.toString(),
        amount = quantity
    )
}

fun List<IngredientInRecipeEntity>.mapLinks(): List<IngredientsDataObjectX> {
    return map { it.mapLink() }
}

/**
 * A missing or unparsable dryMatter such as "abc" becomes 0.0, and "45.5" becomes 45.5.
 */
fun IngredientEntity.mapMeasure(): IngredientsDataObject {
    return IngredientsDataObject(
        externalId = id.toString(),
        description = name,
        dryMatterPerc = dryMatter?.toDoubleOrNull() ?: 0.0
    )
}

fun List<IngredientEntity>.mapMeasures(): List<IngredientsDataObject> {
    return map { it.mapMeasure() }
}

/**
 * mixerCapacity has to be a whole number, so "12.5" or "abc" gives loadSize 0.
 */
fun InputMixerEntity.mapRange(): MixersDataObject {
    return MixersDataObject(
        description = mixerName,
        loadSize = mixerCapacity.toIntOrNull() ?: 0,
        scaleTypeId = scaleTypeId
    )
}

/**
 * Null when no option is selected or the selected option has no recipe. A recipe with null
 * ingredients gives a ration with null ingredients.
 */
fun DefaultRationEntity.mapGroup(): RationsDataObject? {
    return findSelectedOption()
        ?.let { it.recipe }
        ?.let { recipe: RecipeEntity ->
            RationsDataObject(
                externalId = recipe.id.toString(),
                description = recipe.name,
                ingredients = recipe.ingredients?.mapLinks()
            )
        }
}

// Keeps only the first ration per external id.
fun List<DefaultRationEntity>.mapGroups(): List<RationsDataObject> =
    mapNotNull { it.mapGroup() }.distinctBy { it.externalId }
