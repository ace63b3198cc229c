/*
 * Models one mixer from the server as decoded by Gson, mapping every JSON key onto a same-named
 * property.
 */
package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Only progId is nullable, and loadSize is the one Double. The capability flags hasUSB,
 * hasDatalink and hasBluetooth are plain Booleans that Gson leaves false when their keys are
 * missing.
 */
data class MixersResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("displayName") val displayName: String,
    @SerializedName("description") val description: String,
    @SerializedName("scaleTypeId") val scaleTypeId: Int,
    @SerializedName("scaleNumber") val scaleNumber: Int,
    @SerializedName("loadSize") val loadSize: Double,
    @SerializedName("hasUSB") val hasUSB: Boolean,
    @SerializedName("hasDatalink") val hasDatalink: Boolean,
    @SerializedName("hasBluetooth") val hasBluetooth: Boolean,
    @SerializedName("mixerRoleCode") val mixerRoleCode: Int,
    @SerializedName("progId") val progId: String?,
    @SerializedName("statusCode") val statusCode: Int,
    @SerializedName("currentLoads") val currentLoads: Int,
    @SerializedName("currentRotations") val currentRotations: Int,
    @SerializedName("feedLineFormat") val feedLineFormat: Int
)
