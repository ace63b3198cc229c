/*
 * One ingredient line of a report, with weights, dry matter as a Float and times as Strings; every
 * field defaults to null.
 */
package app.entity

import java.io.Serializable

data class ReportIngredientsEntity
(
     val ingredientId: Long? = null,
     val targetWeight: Int? = null,
     val actualWeight: Int? = null,
     val dryMatterPerc: Float? = null,
     val startDateTime: String? = null,
     val endDateTime: String? = null,
     val newTargetWeight: Int? = null
):Serializable
