/*
 * Holds a ration's id, display name and description as decoded from JSON by Gson.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class RationsResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("displayName") val displayName: String,
    @SerializedName("description") val description: String
)
