/*
 * Builds list rows for load and unload groups. createRowViewHolder picks a holder class by view
 * type, and every branch inflates the same item layout. Each holder's bind casts the row to its
 * expected class, styles one text view as enabled or disabled from isDone, sets its text and sends
 * clicks to the adapter's listener. The listener is given to each holder when it is created and
 * cannot be set from outside afterward. The view type must match the row class, or the cast in
 * bind fails.
 */
package com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.h

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.resources.ColorRes
import app.resources.IdRes
import app.resources.LayoutRes
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadRow
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadRow
import it.android.app.ui.view.base.holder.BaseViewHolder
import it.android.app.ui.view.base.model.Row

open class LoadGroupRecipeAdapter(private val context: Context) : BaseListAdapter(context) {

  /**
   * Any viewType other than recipeType or unloadType gets a plain BaseViewHolder with no click
   * handling of its own.
   */
  override fun createRowViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    return when (viewType) {
      ViewType.recipeType -> {
        val contentView = layoutInflater.inflate(LayoutRes.item, parent, false)
        RecipeViewHolder(contentView, itemClickListener)
      }
      ViewType.unloadType -> {
        val contentView = layoutInflater.inflate(LayoutRes.item, parent, false)
        UnloadViewHolder(contentView, itemClickListener)
      }
      else -> {
        val contentView = layoutInflater.inflate(app.resources.LayoutRes.item, parent, false)
        BaseViewHolder(contentView)
      }
    }
  }

  /**
   * recipeType 0 selects RecipeViewHolder and unloadType 1 selects UnloadViewHolder in
   * createRowViewHolder.
   */
  internal object ViewType {
    val recipeType = 0
    val unloadType = 1
  }

  open class RecipeViewHolder(
    itemView: View,
    listener: BaseListAdapter.ItemClickListener?
  ) : BaseViewHolder(itemView) {

    var listener: BaseListAdapter.ItemClickListener? = listener
      private set

    override fun bind(row: Row, position: Int, count: Int) {
      super.bind(row, position, count)

      // The unchecked cast throws ClassCastException if a row that is not a LoadRow reaches this
      // holder.
      val row = row as LoadRow
      // Both branches set the enabled state and the colour, so a recycled holder does not keep the
      // previous row's styling.
      if (row.isDone()) {
        itemView.findViewById<VocabularyTextView>(IdRes.text).isEnabled = false
        itemView.findViewById<VocabularyTextView>(IdRes.text)
          .setTextColor(ContextCompat.getColor(itemView.context, ColorRes.disabled))

      } else {
        itemView.findViewById<VocabularyTextView>(IdRes.text).isEnabled = true
        itemView.findViewById<VocabularyTextView>(IdRes.text)
          .setTextColor(ContextCompat.getColor(itemView.context, ColorRes.enabled))
      }
      itemView.findViewById<VocabularyTextView>(IdRes.text).text = row.getDisplayTitle()

      // The click listener is replaced on every bind, so a recycled view reports its current row
      // and position.
      itemView.setOnClickListener { view ->
        onItemClick(holder = this, row = row, position = position, view = view)
      }
    }

    private fun onItemClick(holder: RecipeViewHolder, row: LoadRow, position: Int, view: View) {
      // With a null listener, clicks are ignored.
      holder.listener?.onItemClick(row, position)
    }
  }

  open class UnloadViewHolder(
    itemView: View,
    listener: BaseListAdapter.ItemClickListener?
  ) : BaseViewHolder(itemView) {

    var listener: BaseListAdapter.ItemClickListener? = listener
      private set

    override fun bind(row: Row, position: Int, count: Int) {
      super.bind(row, position, count)
      // The unchecked cast throws ClassCastException if a row that is not an UnloadRow reaches
      // this holder.
      val row = row as UnloadRow
      if (row.isDone()) {
        itemView.findViewById<VocabularyTextView>(IdRes.text).isEnabled = false
        itemView.findViewById<VocabularyTextView>(IdRes.text)
          .setTextColor(ContextCompat.getColor(itemView.context, ColorRes.disabled))

      } else {
        itemView.findViewById<VocabularyTextView>(IdRes.text).isEnabled = true
        itemView.findViewById<VocabularyTextView>(IdRes.text)
          .setTextColor(ContextCompat.getColor(itemView.context, ColorRes.enabled))
      }
      // Unload rows show getDisplayName, while recipe rows show getDisplayTitle.
      itemView.findViewById<VocabularyTextView>(IdRes.text).text = row.getDisplayName()

      itemView.setOnClickListener { view ->
        onItemClick(holder = this, row = row, position = position, view = view)
      }
    }

    private fun onItemClick(
      holder: UnloadViewHolder,
      row: UnloadRow,
      position: Int,
      view: View
    ) {
      // With a null listener, clicks are ignored.
      holder.listener?.onItemClick(row, position)
    }
  }
}
