/*
 * Gson-mapped report for one load and feeding that names the mixer and ration ids and carries
 * per-ingredient and per-group weight records.
 */
package app.feeding.model

import com.google.gson.annotations.SerializedName

/**
 * All fields are mutable and nullable, so they can be set after construction.
 */
data class ReportRequest(
    @SerializedName("loadNo") var loadNo: Long? = null,
    @SerializedName("feedingNo") var feedingNo: Long? = null,
    @SerializedName("mixerId") var mixerId: Long? = null,
    @SerializedName("rationId") var rationId: Long? = null,
    @SerializedName("ingredients") var ingredients: List<Ingredients>? = null,
    @SerializedName("groups") var groups: List<Groups>? = null,
)
