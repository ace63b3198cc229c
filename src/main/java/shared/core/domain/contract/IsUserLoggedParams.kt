package shared.core.domain.contract

/**
 * Carries nothing; the logged-in check needs no input, an instance only fits the use case
 * signature.
 */
open class IsUserLoggedParams
