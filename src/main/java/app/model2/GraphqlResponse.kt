package app.model2

import com.google.gson.annotations.SerializedName

/**
 * The answer to the checkPermission query; GraphQL puts the result under "data".
 */
data class GraphqlResponse(
    @SerializedName("data") val subscription: SubscriptionStatusData
)
