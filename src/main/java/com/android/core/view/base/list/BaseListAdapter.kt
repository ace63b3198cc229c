/*
 * Adapts a list of Row objects to a RecyclerView. setData replaces the rows and the click
 * listener, and getItemViewType takes each row's own viewType. onCreateViewHolder builds holders
 * for four fixed negative types itself and passes every other type to the subclass's
 * createRowViewHolder. Binding hands each holder its row, its position and the total count. The
 * same rows also answer the sticky-header layout manager, which treats a row as a header only when
 * it is Selectable and reports isSelectable.
 */
package com.android.core.view.base.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.core.R
import it.android.app.ui.view.base.holder.BaseViewHolder
import it.android.app.ui.view.base.holder.CounterViewHolder
import it.android.app.ui.view.base.holder.HeaderViewHolder
import it.android.app.ui.view.base.holder.PhraseViewHolder
import it.android.app.ui.view.base.holder.WordViewHolder
import it.android.app.ui.view.base.model.Row
import it.android.app.ui.view.base.model.Selectable
import java.util.ArrayList

abstract class BaseListAdapter(private val context: Context) :
        RecyclerView.Adapter<BaseViewHolder>(), StickyHeadersLinearLayoutManager.StickyHeaderListener {

  /**
   * These view types are handled by this class. A subclass row whose viewType equals one of them
   * gets the built-in holder instead of its own.
   */
  object ViewType {
    val loadingType = -2
    val emptyType = -1
    val errorType = -3
    val dividerType = -4
  }

  protected val layoutInflater: LayoutInflater = LayoutInflater.from(context)
  protected val rows: MutableList<Row> = ArrayList()

  protected var itemClickListener: ItemClickListener? = null
    private set

  /**
   * The listener is replaced on every call, so calling without one clears it. Holders that already
   * exist keep the listener they were created with, because it is passed in only at creation.
   */
  open fun setData(list: List<Row>, listener: ItemClickListener? = null) {
    this.itemClickListener = listener
    rows.clear()
    rows.addAll(list)
    notifyDataSetChanged()
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.bind(rows[position], position, itemCount)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    when (viewType) {
      ViewType.loadingType -> {
        val view = layoutInflater.inflate(R.layout.base_loading, parent, false)
        return CounterViewHolder(view, layoutInflater, itemClickListener)
      }
      ViewType.errorType -> {
        val view = layoutInflater.inflate(R.layout.base_error, parent, false)
        return PhraseViewHolder(view, itemClickListener)
      }
      ViewType.emptyType -> {
        val view = layoutInflater.inflate(R.layout.base_empty, parent, false)
        return WordViewHolder(view, itemClickListener)
      }
      ViewType.dividerType -> {
        val view = layoutInflater.inflate(R.layout.item_divider, parent, false)
        return HeaderViewHolder(view, itemClickListener)
      }
      else -> return createRowViewHolder(parent, viewType)
    }
  }

  abstract fun createRowViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder

  override fun isStickyHeader(position: Int): Boolean {
    // Rows that are not Selectable are never sticky headers.
    if (rows[position] is Selectable) {
      return (rows[position] as Selectable).isSelectable()
    }
    return false
  }

  override fun getItemCount() = rows.size

  override fun getItemViewType(position: Int): Int = rows[position].viewType

  // Sticky header views need no extra setup here.
  override fun setupStickyHeaderView(stickyHeader: View, position: Int) {
  }

  interface ItemClickListener {
    fun onItemClick(item: Row, position: Int)
  }

}
