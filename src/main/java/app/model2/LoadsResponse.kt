/*
 * Describes one load decoded by Gson, nesting its ingredient and group lines as LoadIngredients
 * and LoadGroups lists; the totals and mixerId stay null when the JSON omits them.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class LoadsResponse(
    @SerializedName("loadNo") val loadNo: Long,
    @SerializedName("feedingNo") val feedingNo: Int,
    @SerializedName("rationId") val rationId: Int,
    @SerializedName("ingredients") val ingredients: List<LoadIngredients>,
    @SerializedName("groups") val groups: List<LoadGroups>,
    @SerializedName("totalTargetWeight") val totalTargetWeight: Int?,
    @SerializedName("maxRationWeight") val maxRationWeight: Int?,
    @SerializedName("mixerId") val mixerId: Long?
)
