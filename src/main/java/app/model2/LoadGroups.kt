/*
 * Assigns one group, by groupId, to a load, together with its target weight and head count.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class LoadGroups(
    @SerializedName("groupId") val groupId: Long,
    @SerializedName("targetWeight") val targetWeight: Int,
    @SerializedName("headCount") val headCount: Int
)
