/*
 * Gson-mapped request holding one optional scale weight unit code.
 */
package app.feeding.model

import com.google.gson.annotations.SerializedName

data class ParamsRequest(
    @SerializedName("scaleWeightUnit") val scaleWeightUnit: Int? = null
)
