package shared.core.domain.entity

import app.entity.LoadEntity

/**
 * The loads with the state they were read in: whether a user is logged in, the subscription's
 * expiration date (blank when none is stored) and whether the loads come from the local store
 * rather than the server.
 */
data class SubscriptionInfo(
    val loads: List<LoadEntity>,
    val isUserLogged: Boolean,
    val expiredAt: String,
    val isLocal: Boolean
)
