/*
 * Holds one country decoded by Gson from JSON, with its name, code and a nested list of states.
 */
package app.model2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CountryRemoteModel(
    @Expose
    @SerializedName("name")
    val name: String,
    @Expose
    @SerializedName("code")
    val code: String,
    @Expose
    @SerializedName("states")
    val states: List<StateRemoteModel>
)
