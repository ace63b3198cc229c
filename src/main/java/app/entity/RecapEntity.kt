/*
 * Serializable holder for the mixer input, ingredient list, default rations and groups-resolved
 * flag; the lists default to empty, not null.
 */
package app.entity

import java.io.Serializable

data class RecapEntity(
    var inputMixerEntity: InputMixerEntity? = null,
    var ingredientEntityList:List<IngredientEntity> = emptyList(),
    var defaultRationsList:List<DefaultRationEntity> = emptyList(),
    var allAnimalGroupsResolved: Boolean = false,
) : Serializable
