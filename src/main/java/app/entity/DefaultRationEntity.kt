/*
 * Groups an animal group title with its ration choices and head count; id defaults to null.
 */
package app.entity

import java.io.Serializable

data class DefaultRationEntity(
    var animalGroupTitle: String = "",
    var rationList: List<DefaultRationListEntity> = listOf(),
    var headCount: Int = 0,
    var id: Long? = null
): Serializable
