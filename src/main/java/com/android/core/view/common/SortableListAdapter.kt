/*
 * Reorderable list whose rows are expected to be Ingredient objects. Drag moves reorder the shared
 * rows list in place, a finished drag and a swipe are forwarded to the SortableListener, and
 * getIngredients reads the rows back in their current order. Rows outside the base adapter's
 * reserved types all use one sortable layout.
 */
package com.android.core.view.common

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.core.R
import app.inject.markers.Ingredient
import app.ui.util.DragCallback
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import it.android.app.ui.view.base.holder.BaseViewHolder
import it.android.app.ui.view.base.model.Row
import java.util.Collections

open class SortableListAdapter(val context: Context) : BaseListAdapter(context), DragCallback {

  private var listener: SortableListener? = null

  override fun createRowViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    val view = layoutInflater.inflate(R.layout.item_sortable, parent, false)
    return SortableViewHolder(view)
  }

  /**
   * Casts every row, so a row that is not an Ingredient makes this throw ClassCastException.
   */
  fun getIngredients(): List<Ingredient> {
    return rows.map { it as Ingredient }
  }

  /**
   * A finished drag (the row released) reports onDragFinished and is always consumed.
   */
  override fun onItemReleased(viewHolder: RecyclerView.ViewHolder?, position: Int?): Boolean {
    listener?.onDragFinished()
    return true
  }

  fun setListener(listener: SortableListener?) {
    this.listener = listener
  }

  override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?) = true

  override fun canMoveItem(fromPosition: Int, toPosition: Int): Boolean {
    // Swapping the two positions and notifying the move keeps the list in step with the drag. With
    // rows A, B, C, a move from 0 to 1 leaves B, A, C.
    Collections.swap(rows, fromPosition, toPosition)
    notifyItemMoved(fromPosition, toPosition)
    return true

  }

  override fun canSwipeItem(viewHolder: RecyclerView.ViewHolder, position: Int): Boolean {
    // Only sortable rows are passed on, and the swipe reaches the listener as a row click.
    if (viewHolder is SortableViewHolder) {
      listener?.onRowClick(viewHolder, rows[position] as Ingredient)
      return true
    }
    return false
  }

  inner class SortableViewHolder(itemView: View) : BaseViewHolder(itemView) {
    override fun bind(row: Row, position: Int, count: Int) {
      super.bind(row, position, count)
      val ingredient = row as Ingredient
      // The text is the sortable_row_text string filled with the ingredient name and its quantity
      // turned into a string.
      itemView.findViewById<VocabularyTextView>(R.id.sortable_text).text = context.resources.getString(R.string.sortable_row_text, ingredient.name,
          ingredient.quantity.toString())
    }
  }

  interface SortableListener {
    fun onDragFinished()

    fun onRowClick(viewHolder: RecyclerView.ViewHolder, item: Ingredient)
  }
}
