/*
 * One group line of a report; every field defaults to null, times are Strings, and head count and
 * target weight each have a new value.
 */
package app.entity

import java.io.Serializable

data class ReportGroupsEntity
(
    val groupId: Long? = null,
     val targetWeight: Int? = null,
     val actualWeight: Int? = null,
     val startDateTime: String? = null,
     val endDateTime: String? = null,
     val headCount: Int? = null,
     val newHeadCount: Int? = null,
     val newTargetWeight: Int? = null
):Serializable
