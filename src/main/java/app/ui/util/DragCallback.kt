/*
 * Lets an adapter decide, for ItemSwipeCallback, which rows may swipe, move or be dropped over,
 * and learn when a gesture returns to idle.
 */
package app.ui.util

import androidx.recyclerview.widget.RecyclerView

/**
 * Callback helper class for drag and swipe operations.
 *
 */
interface DragCallback {
    fun onItemReleased(viewHolder: RecyclerView.ViewHolder?, position: Int?): Boolean
    fun canSwipeItem(viewHolder: RecyclerView.ViewHolder, position: Int): Boolean
    fun canMoveItem(fromPosition: Int, toPosition: Int): Boolean
    fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?): Boolean
}
