/*
 * One selectable ration entry in which only selected can change after construction.
 */
package app.entity

import java.io.Serializable

data class DefaultRationListEntity(
    val identifier: Int = 0,
    var selected: Boolean = false,
    val rationLabel: String = "",
    val recipe: RecipeEntity? = null,
    val rationId: Long? =null
): Serializable
