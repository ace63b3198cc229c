/*
 * Bundles the load list with login and subscription status; two flags are derived once from
 * expiredAt at construction and read only by toString.
 */
package app.ui.model

class SubscriptionState(
    var list : List<LoadDetailUiModel>,
    var isUserLogged: Boolean,
    val expiredAt: String,
    val isSubscriptionActive: Boolean
) {
    /**
     * Any blank value, empty included, counts as missing.
     */
    private val isSubscriptionMissing = expiredAt.isBlank()

    /**
     * True for every non-blank value except the literal "unknown URL".
     */
    private val isExpired = !isSubscriptionMissing && (expiredAt != "unknown URL")

    override fun toString(): String {
        return "[isUserLogged=$isUserLogged, isSubscriptionMissing=$isSubscriptionMissing, isExpired=$isExpired]"
    }

    /**
     * Compares the four constructor fields; the derived flags follow from expiredAt, so they need
     * no separate check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionState) return false

        if (list != other.list) return false
        if (isUserLogged != other.isUserLogged) return false
        if (expiredAt != other.expiredAt) return false
        if (isSubscriptionActive != other.isSubscriptionActive) return false

        return true
    }

    /**
     * Hashes the same four fields as equals, so equal states hash alike.
     */
    override fun hashCode(): Int {
        var result = list.hashCode()
        result = 31 * result + (if (isUserLogged) 1 else 0)
        result = 31 * result + expiredAt.hashCode()
        result = 31 * result + (if (isSubscriptionActive) 1 else 0)
        return result
    }
}
