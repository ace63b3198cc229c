/*
 * Describes one feeding group as decoded by Gson from JSON, each property bound through
 * @SerializedName to the identically spelled key.
 */
package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Only externalId is declared nullable, yet Gson sets fields reflectively rather than through this
 * constructor, so an absent string or list key still leaves its property null. rationNames and
 * daysOnRations arrive as two independent lists, with nothing here tying their lengths together.
 */
data class GroupResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("displayName") val displayName: String,
    @SerializedName("description") val description: String,
    @SerializedName("externalId") val externalId: String?,
    @SerializedName("groupTypeId") val groupTypeId: Int,
    @SerializedName("numberOfCows") val numberOfCows: Float,
    @SerializedName("globalFeedingFactor") val globalFeedingFactor: Float,
    @SerializedName("zoneId") val zoneId: Int,
    @SerializedName("weighbackIngredientId") val weighbackIngredientId: Int,
    @SerializedName("notInUse") val notInUse: Boolean,
    @SerializedName("groupTypeDescr") val groupTypeDescr: String,
    @SerializedName("premix") val premix: Boolean,
    @SerializedName("rationNames") val rationNames: List<String>,
    @SerializedName("daysOnRations") val daysOnRations: List<Int>,
    @SerializedName("actualWeightHead") val actualWeightHead: Float,
    @SerializedName("dryWeightHead") val dryWeightHead: Float,
    @SerializedName("numberOfFeedings") val numberOfFeedings: Int,
    @SerializedName("finalPriceHead") val finalPriceHead: Float
)
