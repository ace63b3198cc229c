package app.error

/**
 * Raised when a connection attempt did not reach CONNECTED, and when the retries are used up.
 */
class StopRetryException(message: String = "scale connection not established") : Exception(message)
