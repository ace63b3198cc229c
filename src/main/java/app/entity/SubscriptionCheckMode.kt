/*
 * Two-way choice of whether subscription status is consulted or ignored.
 */
package app.entity

enum class SubscriptionCheckMode {
    IGNORE_SUBSCRIPTION_STATUS,
    DONT_IGNORE_SUBSCRIPTION_STATUS
}
