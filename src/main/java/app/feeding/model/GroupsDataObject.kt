/*
 * Gson-mapped group definition with external id, description, head count and its list of feedings.
 */
package app.feeding.model

import com.google.gson.annotations.SerializedName

/**
 * headCount is non-null and defaults to 0 when omitted in Kotlin code.
 */
data class GroupsDataObject(
    @SerializedName("externalId") val externalId: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("headCount") val headCount: Int = 0,
    @SerializedName("feedings") val feedings: List<FeedingsDataObject>? = null
)
