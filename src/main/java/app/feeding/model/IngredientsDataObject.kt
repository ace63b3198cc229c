/*
 * Gson-mapped ingredient definition with external id, description and dry matter percentage, which
 * defaults to 0.0.
 */
package app.feeding.model

import com.google.gson.annotations.SerializedName

data class IngredientsDataObject(
    @SerializedName("externalId") val externalId: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("dryMatterPerc") val dryMatterPerc: Double = 0.0
)
