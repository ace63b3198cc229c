/*
 * Holds one selectable ration row of an animal group: label, optional recipe, ids and selection
 * flag.
 */
package app.recap.model

import app.entity.RecipeEntity
import java.io.Serializable

data class DefaultRationListUiModel(
    val identifier: Int = 0,
    var selected: Boolean = false,
    val rationLabel: String = "",
    val recipe: RecipeEntity? = null,
    val rationId: Long? = null,
) : Serializable
