/*
 * Supplies rows for the group list: each holder shows a group's name, animal count and selected
 * state, and forwards checkbox and options-icon taps. Row taps go to the item listener inherited
 * from BaseListAdapter. Option taps go to the listener given through setOptionClickListener. Both
 * listeners are captured when a holder is created, so they must be set before the list is shown.
 */
package com.android.feature.recipes.view.groupListForLoad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.modules.feature.navigation.R
import app.ui.model.GroupUiModel
import com.android.core.view.base.list.BaseListAdapter
import it.android.app.ui.view.base.holder.BaseViewHolder
import it.android.app.ui.view.base.model.Row
import kotlinx.android.synthetic.main.item_group_listforload.view.*

open class GroupListForLoadAdapter constructor(private val context: Context) : BaseListAdapter(context) {

    // Stays null until set. Holders created while it is null ignore taps on the options icon.
    private var optionClickedListener: OptionClickListener? = null

    fun setOptionClickListener(optionClickedOnRowListener: OptionClickListener) {
        optionClickedListener = optionClickedOnRowListener
    }

    override fun createRowViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            // View type 0 gets a GroupViewHolder. Any other type inflates the same layout into a
            // plain BaseViewHolder without the group bindings.
            ItemViewType.viewType -> {
                val v = layoutInflater.inflate(R.layout.item_group_listforload, parent, false)
                GroupViewHolder(v, itemClickListener, optionClickedListener)
            }

            else -> {
                val v = layoutInflater.inflate(R.layout.item_group_listforload, parent, false)
                BaseViewHolder(v)
            }
        }
    }

    open class GroupViewHolder internal constructor(itemView: View,
                                                    var rowClickListener: BaseListAdapter.ItemClickListener?,
                                                    private val optionClickListener: OptionClickListener?) : BaseViewHolder(itemView) {

        override fun bind(row: Row, position: Int, viewType: Int) {
            super.bind(row, position, viewType)
            // The cast assumes every row bound here is a GroupUiModel; any other row type throws
            // ClassCastException.
            val groupUiModel = row as GroupUiModel
            itemView.vt_group_name.text = groupUiModel.name
            // For example, animalNumber 5 with an animal_title of "Animals" shows " 5 animals".
            itemView.vt_animal_selected.text = " " + groupUiModel.animalNumber + " " +
                    itemView.context.getString(R.string.animal_title).lowercase()
            itemView.cb_row.isChecked = groupUiModel.selected
            // Both listeners are set again on every bind, so a tap reports the position of the
            // latest binding.
            itemView.cb_row.setOnClickListener { rowClickListener?.onItemClick(groupUiModel, position) }
            itemView.aciv_options.setOnClickListener { optionClickListener?.onOptionClicked(groupUiModel, position) }
        }
    }

    interface OptionClickListener {
        fun onOptionClicked(currRow: Row, position: Int)
    }

    internal object ItemViewType {
        /**
         * This is the only type that createRowViewHolder turns into a GroupViewHolder.
         */
        val viewType = 0
    }

}
