/*
 * Possible subscription outcomes, including one for a notice already shown today.
 */
package app.entity

enum class SubscriptionStatus {
    ALREADY_SHOWN_TODAY,
    EXPIRED,
    EXPIRING,
    VALID_SUBSCRIPTION
}
