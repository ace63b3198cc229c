/*
 * Gathers what the recap shows: optional mixer, ingredient dry-matter rows, animal groups, and
 * whether every group is resolved.
 */
package app.recap.model

import java.io.Serializable

data class RecapUiModel(
    val inputMixerUiModel: InputMixerUiModel? = null,
    val ingredientsAndDryMatterUiModel: List<IngredientAndDryMatterUiModel> = emptyList(),
    val animalGroupsUiModel: List<DefaultRationUiModel> = emptyList(),
    val allAnimalGroupsResolved: Boolean = false
) : Serializable
