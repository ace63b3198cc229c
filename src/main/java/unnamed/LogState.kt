/*
 * Two logging states that switchLogging reports after toggling file logging.
 */
package unnamed

enum class LogState(private val value: Int) {
    ACTIVE(0),
    INACTIVE(1)
}
