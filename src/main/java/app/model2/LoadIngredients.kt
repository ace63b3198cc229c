/*
 * Lists one ingredient of a load by ingredientId with its target weight and dry matter;
 * mixerCommand and ingredientDescription may be null.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class LoadIngredients(
    @SerializedName("ingredientId") val ingredientId: Long,
    @SerializedName("targetWeight") val targetWeight: Int,
    @SerializedName("dryMatterPerc") val dryMatterPerc: Float,
    @SerializedName("mixerCommand") val mixerCommand: String?,
    @SerializedName("ingredientDescription") val ingredientDescription: String?
)
