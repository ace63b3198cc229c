/*
 * Gson-mapped mixer with description, load size and scale type id.
 */
package app.feeding.model

import com.google.gson.annotations.SerializedName

/**
 * With no defaults, every argument must be passed, and loadSize cannot be null.
 */
data class MixersDataObject(
    @SerializedName("description") var description: String?,
    @SerializedName("loadSize") var loadSize: Int,
    @SerializedName("scaleTypeId") var scaleTypeId: Int?
)
