package app.ui.util

/**
 * Status of the soft-keyboard over the activity.
 *
 */
enum class KeyboardStatus {
    /**
     * Any gap at or below 15% of the view height maps to CLOSED.
     */
    OPEN,
    CLOSED
}
