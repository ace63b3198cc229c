/*
 * Carries one farm record decoded by Gson, each property bound to the JSON key of the same
 * spelling.
 */
package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields without running this constructor, so a missing key leaves a non-null String
 * null.
 */
data class FarmResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("companyId") val companyId: Long,
    @SerializedName("tapCompanyId") val tapCompanyId: String,
    @SerializedName("farmName") val farmName: String,
    @SerializedName("farmerName") val farmerName: String,
    @SerializedName("email") val email: String,
    @SerializedName("uniqueId") val uniqueId: String
)
