/*
 * Gson-mapped ration with external id, description and an ingredient list in which each entry is
 * an IngredientsDataObjectX carrying an amount.
 */
package app.feeding.model

import com.google.gson.annotations.SerializedName

data class RationsDataObject(
    @SerializedName("externalId") val externalId: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("ingredients") val ingredients: List<IngredientsDataObjectX>? = null
)
