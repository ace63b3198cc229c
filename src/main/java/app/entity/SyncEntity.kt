/*
 * Collects an optional mixer, ingredients and default rations for sync, plus an animal-group flag
 * that starts false.
 */
package app.entity

import java.io.Serializable

data class SyncEntity(
    var inputMixerEntity: InputMixerEntity? = null,
    var ingredients: List<IngredientEntity>? = null,
    var defaultRationsEntity: List<DefaultRationEntity>? = null,
    var allAnimalGroupsResolved: Boolean = false
) : Serializable
