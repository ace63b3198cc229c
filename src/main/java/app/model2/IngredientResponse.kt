/*
 * Models one ingredient returned by the server and decoded by Gson, covering its identity, dry
 * matter, pricing and warning settings.
 */
package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Pricing and warning values are nullable Float or Int, so an omitted or null key decodes to null
 * rather than zero. weighBack, notInUse and premix are plain Boolean fields that Gson leaves false
 * when their keys are absent.
 */
data class IngredientResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("displayName") val displayName: String,
    @SerializedName("description") val description: String,
    @SerializedName("externalId") val externalId: String,
    @SerializedName("ingredientTypeCode") val ingredientTypeCode: Float?,
    @SerializedName("dryMatterPerc") val dryMatterPerc: Float?,
    @SerializedName("priceDry") val priceDry: Float?,
    @SerializedName("priceUnitCode") val priceUnitCode: Int,
    @SerializedName("warnings") val warnings: Boolean?,
    @SerializedName("warningTypeCode") val warningTypeCode: Int?,
    @SerializedName("warningLevelOrange") val warningLevelOrange: Int?,
    @SerializedName("warningLevelRed") val warningLevelRed: Int?,
    @SerializedName("weighBack") val weighBack: Boolean,
    @SerializedName("notInUse") val notInUse: Boolean,
    @SerializedName("premix") val premix: Boolean,
    @SerializedName("price") val price: Float?,
    @SerializedName("pricePerUnit") val pricePerUnit: Float?,
    @SerializedName("priceDryPerUnit") val priceDryPerUnit: Float?
)
