package app.ui.util

/**
 * A holder implementing this is notified whenever it enters a non-idle drag or swipe state.
 */
interface TouchSelectable {
    /**
     * Callback for when the ViewHolder is selected for drag or swipe.
     *
     * @see ItemTouchHelper.Callback.A
     */
    fun onSelected()
}
