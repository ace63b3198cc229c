/*
 * Gson-mapped group record with target and actual weights, start and end times kept as strings,
 * head counts, and new head count and target weight values.
 */
package app.feeding.model

import com.google.gson.annotations.SerializedName

/**
 * With Gson's default settings, fields left null are omitted from the written JSON.
 */
data class Groups(
    @SerializedName("groupId") val groupId: Long? = null,
    @SerializedName("targetWeight") val targetWeight: Int? = null,
    @SerializedName("actualWeight") val actualWeight: Int? = null,
    @SerializedName("startDateTime") val startDateTime: String? = null,
    @SerializedName("endDateTime") val endDateTime: String? = null,
    @SerializedName("headCount") val headCount: Int? = null,
    @SerializedName("newHeadCount") val newHeadCount: Int? = null,
    @SerializedName("newTargetWeight") val newTargetWeight: Int? = null
)
