/*
 * Adapts ItemTouchHelper's callback to a DragCallback: long-press dragging is on, user swiping is
 * off, and the adapter is asked per row whether it may be swiped, moved or dropped over. Grid
 * layouts get drag in all four directions without asking the adapter; in lists the adapter's
 * canSwipeItem gates the vertical drag and start/end swipe flags. When a gesture ends the helper
 * reaches the idle state and the adapter's onItemReleased is called.
 */
package app.ui.util

import android.graphics.Canvas
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Callback helper class for drag and swipe operations.
 */
class ItemSwipeCallback(private val adapter: DragCallback) : ItemTouchHelper.Callback() {

    /**
     * Swipe flags may still be reported, but ItemTouchHelper won't start a swipe from touch while
     * this returns false.
     */
    override fun isItemViewSwipeEnabled() = false

    override fun isLongPressDragEnabled() = true

    override fun onMoved(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, fromPos: Int, target: RecyclerView.ViewHolder,
        toPos: Int, xPos: Int, yPos: Int
    ) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, xPos, yPos)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        var movementFlags = 0
        if (recyclerView.layoutManager is GridLayoutManager) {
            // Grid items use every direction
            val dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.UP or ItemTouchHelper.DOWN
            movementFlags = ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0)
        } else {
            // adapterPosition can be NO_POSITION (-1) while the adapter is updating; it is passed
            // to canSwipeItem as is.
            val position = viewHolder.adapterPosition
            if (adapter.canSwipeItem(viewHolder, position)) {
                val dragFlags = ItemTouchHelper.DOWN or ItemTouchHelper.UP
                val swipeFlags = ItemTouchHelper.START or ItemTouchHelper.END
                movementFlags = ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
            } else {
                movementFlags = 1
            }

        }
        return movementFlags
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onChildDraw(
        canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float,
        dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades the row as it slides: a dX of half the item width gives alpha 0.5, and a full
            // width gives 0.
            val alpha = FULL_ALPHA - Math.abs(dX) / viewHolder.itemView.width
            viewHolder.itemView.alpha = alpha
            viewHolder.itemView.translationX = dX
        } else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    override fun onMove(
        recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
    ): Boolean {
        // When the holders differ in itemViewType, the move is refused without asking the adapter.
        return if (source.itemViewType != target.itemViewType) false else adapter.canMoveItem(source.adapterPosition, target.adapterPosition)
    }

    override fun canDropOver(
        recyclerView: RecyclerView, current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = adapter.canDropOver(recyclerView, current, target)

    override fun onSelectedChanged(
        viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Holders implementing TouchSelectable are told when a drag or swipe picks them up.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder is TouchSelectable) {
            viewHolder.onSelected()
        }

        // On idle the released holder may be null, so the adapter gets a nullable holder and
        // position.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            // The user action has finished
            adapter.onItemReleased(viewHolder, viewHolder?.adapterPosition)
        }

        super.onSelectedChanged(viewHolder, actionState)
    }

    companion object {
        private const val FULL_ALPHA = 1.0f
    }
}
