package app.feeding.model

import com.google.gson.annotations.SerializedName

/**
 * Sign-up body; extra (the phone number) may be left out.
 */
data class SignupRequest(
    @SerializedName("language") val language: String,
    @SerializedName("firstName") val firstName: String,
    @SerializedName("lastName") val lastName: String,
    @SerializedName("email") val email: String,
    @SerializedName("companyName") val companyName: String,
    @SerializedName("country") val country: String,
    @SerializedName("extra") val extra: String? = null
)
