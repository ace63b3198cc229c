package app.model2

import com.google.gson.annotations.SerializedName

/**
 * A name with its code, as listed in the bundled languages file.
 */
data class RemoteNameCode(
    @SerializedName("name") val name: String,
    @SerializedName("code") val code: String
)
