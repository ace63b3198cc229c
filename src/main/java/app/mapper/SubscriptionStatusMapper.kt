/*
 * Reads the subscription permission flag from a GraphQL response and turns it into a subscription
 * check mode.
 */
package app.mapper

import app.entity.SubscriptionCheckMode
import app.model2.GraphqlResponse
import mapping.ModelMapper

class SubscriptionStatusMapper : ModelMapper<GraphqlResponse, SubscriptionCheckMode>() {
    override fun map(remote: GraphqlResponse): SubscriptionCheckMode {
        val subscriptionStatus = remote.subscription.checkPermission
        // true selects IGNORE_SUBSCRIPTION_STATUS and false selects
        // DONT_IGNORE_SUBSCRIPTION_STATUS; the when covers both Boolean values and so needs no
        // else branch.
        return when (subscriptionStatus) {
            true -> SubscriptionCheckMode.IGNORE_SUBSCRIPTION_STATUS
            false -> SubscriptionCheckMode.DONT_IGNORE_SUBSCRIPTION_STATUS
        }
    }

    override fun mapReverse(entity: SubscriptionCheckMode): GraphqlResponse {
        TODO()
    }

}
