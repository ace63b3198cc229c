/*
 * Gson-mapped ingredient record with target, actual and new target weights, dry matter percentage
 * as a Float, and start and end times kept as strings.
 */
package app.feeding.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null.
 */
data class Ingredients(
    @SerializedName("ingredientId") val ingredientId: Long? = null,
    @SerializedName("targetWeight") val targetWeight: Int? = null,
    @SerializedName("actualWeight") val actualWeight: Int? = null,
    @SerializedName("dryMatterPerc") val dryMatterPerc: Float? = null,
    @SerializedName("startDateTime") val startDateTime: String? = null,
    @SerializedName("endDateTime") val endDateTime: String? = null,
    @SerializedName("newTargetWeight") val newTargetWeight: Int? = null
)
