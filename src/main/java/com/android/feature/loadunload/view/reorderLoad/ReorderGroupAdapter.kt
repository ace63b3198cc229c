/*
 * Shows load groups as draggable rows of one layout, each labelled with the group name and its
 * animal count, and reports reordering to a single OrderChangeListener. Drag moves swap entries of
 * the inherited rows list in place while the drag runs, so when a row is released the list already
 * holds the final order and the listener can read it through getGroups. Until setListener is
 * called, release and click events reach no one.
 */
package com.android.feature.loadunload.view.reorderLoad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.DragCallback
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import com.android.feature.loadunload.R
import loadunload.uimodel.GroupLoadUiModel
import it.android.app.ui.view.base.holder.BaseViewHolder
import it.android.app.ui.view.base.model.Row
import java.util.Collections

open class ReorderGroupAdapter(
  val context: Context
) : BaseListAdapter(context),
  DragCallback {

  object ViewTypes {
    private const val VIEW_TYPE = 0
    fun getViewType(): Int {
      return VIEW_TYPE
    }
  }

  private var listener: OrderChangeListener? = null

  inner class SortableViewHolder(itemView: View) : BaseViewHolder(itemView) {
    override fun bind(
      row: Row,
      index: Int,
      orientation: Int
    ) {
      super.bind(row, index, orientation)
      // Every row must be a GroupLoadUiModel; any other Row type throws ClassCastException here.
      val group = row as GroupLoadUiModel
      itemView.findViewById<VocabularyTextView>(R.id.tv_group_name).text = context.resources.getString(
          R.string.group_name_with_count,
          group.name,
          group.variation.animalsNumber.toString()
      )
    }
  }

  override fun createRowViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): BaseViewHolder {
    return SortableViewHolder(
        layoutInflater
            .inflate(R.layout.item_group_sortable, parent, false)
    )
  }

  override fun canMoveItem(
    fromPosition: Int,
    toPosition: Int
  ): Boolean {
    // Swaps just the two positions; e.g. dragging row 2 up onto row 1 exchanges them, and the
    // notify call animates the move, while returning true accepts every move.
    Collections.swap(rows, fromPosition, toPosition)
    notifyItemMoved(fromPosition, toPosition)
    return true
  }

  override fun canDropOver(
    recyclerView: RecyclerView,
    current: RecyclerView.ViewHolder?,
    target: RecyclerView.ViewHolder?
  ): Boolean {
    // Any row may be a drop target; no row is fixed in place.
    return true
  }

  /**
   * The order-changed callback fires when the dragged row is released, so the listener reads the
   * rows as they stand at that moment.
   */
  override fun onItemReleased(
    modelView: RecyclerView.ViewHolder?,
    position: Int?
  ): Boolean {
    listener?.onOrderChanged()
    return true
  }

  /**
   * Rows must be picked up to be dragged; the drag helper asks this before giving them drag flags.
   */
  override fun canSwipeItem(viewHolder: RecyclerView.ViewHolder, position: Int): Boolean = true

  fun onItemClicked(
    viewHolder: RecyclerView.ViewHolder,
    position: Int
  ): Boolean {
    // Only sortable holders report a selection; false tells the caller the click was not handled.
    if (viewHolder is SortableViewHolder) {
      listener?.onItemSelected(viewHolder as ReorderGroupAdapter.SortableViewHolder, rows[position] as GroupLoadUiModel)
      return true
    }

    return false
  }

  override fun getItemViewType(position: Int): Int {
    return ViewTypes.getViewType()
  }

  fun getGroups(): List<GroupLoadUiModel> {
    // Casts each row, so a row of another type throws; the returned list follows the current drag
    // order.
    return rows.map { it as GroupLoadUiModel }
  }

  fun setListener(listener: OrderChangeListener) {
    this.listener = listener
  }

  interface OrderChangeListener {
    fun onOrderChanged()

    fun onItemSelected(
      modelView: RecyclerView.ViewHolder,
      row: GroupLoadUiModel
    )
  }
}
