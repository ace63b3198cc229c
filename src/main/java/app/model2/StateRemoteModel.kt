/*
 * One state's name and code, read by Gson from each entry of CountryRemoteModel's states list.
 */
package app.model2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StateRemoteModel(
    @Expose
    @SerializedName("name")
    val name: String,
    @Expose
    @SerializedName("code")
    val code: String
)
