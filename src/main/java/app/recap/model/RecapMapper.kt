/*
 * Builds a RecapUiModel from a RecapEntity: the mixer is converted only when present, while
 * ingredients and animal groups go through their list mappers.
 */
package app.recap.model

import app.entity.RecapEntity

fun RecapEntity.toUiRecap(): RecapUiModel {
    return RecapUiModel(
        inputMixerUiModel = inputMixerEntity?.toUiInputMixer(),
        ingredientsAndDryMatterUiModel = ingredientEntityList.toUiIngredients(),
        animalGroupsUiModel = defaultRationsList.toUiAnimalGroups(),
        allAnimalGroupsResolved = allAnimalGroupsResolved
    )
}
