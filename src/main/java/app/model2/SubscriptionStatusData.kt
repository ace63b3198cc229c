/*
 * Holds one boolean, which Gson reads from the JSON key checkPermission.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class SubscriptionStatusData(
    @SerializedName("checkPermission")
    val checkPermission: Boolean
)
