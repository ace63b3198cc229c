/*
 * Gson-mapped feeding entry that pairs a feeding number with a ration external id.
 */
package app.feeding.model

import com.google.gson.annotations.SerializedName

data class FeedingsDataObject(
    @SerializedName("feedingNo") var feedingNo: Int = 0,
    @SerializedName("rationExternalId") var rationExternalId: String? = null
)
