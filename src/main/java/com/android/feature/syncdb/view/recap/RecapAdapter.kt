/*
 * Binds recap rows into the ration recap item layout, where each row shows an animal group and its
 * chosen ration. The adapter inflates that layout for every view type and uses RecapViewHolder
 * only for type 0. That holder reads a DefaultRationUiModel row and hides the divider under the
 * last row.
 */
package com.android.feature.syncdb.view.recap

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.recap.navigation.LayoutIds
import app.recap.navigation.ViewIds
import app.recap.model.DefaultRationUiModel
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import it.android.app.ui.view.base.holder.BaseViewHolder
import it.android.app.ui.view.base.model.Row

class RecapAdapter(context: Context) : BaseListAdapter(context) {

    object ViewType{
        val viewType = 0
    }
    /**
     * Any other view type gets a plain BaseViewHolder on the same layout, and this code does not
     * fill in its title or label.
     */
    override fun createRowViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == ViewType.viewType){
            return RecapViewHolder(layoutInflater.inflate(LayoutIds.rationRecapItem, parent, false))
        }
        return BaseViewHolder(layoutInflater.inflate(LayoutIds.rationRecapItem, parent, false))
    }

    open class RecapViewHolder(itemView: View) :
        BaseViewHolder(itemView) {
        override fun bind(
            row: Row,
            position: Int,
            itemCount: Int
        ) {
            super.bind(row, position, itemCount)
            (row as? DefaultRationUiModel).let{
                itemView.findViewById<VocabularyTextView>(ViewIds.animalGroupTitle).text = it?.animalGroupTitle
                // The label is the first ration whose selected flag is true, wrapped in double
                // quotes.
                itemView.findViewById<VocabularyTextView>(ViewIds.selectedRationLabel).text = "\"${it?.rationList?.firstOrNull { ration -> ration.selected }?.rationLabel}\""
            }
            // INVISIBLE rather than GONE keeps the divider's space. With itemCount 3, only
            // position 2 hides it.
            itemView.findViewById<View>(ViewIds.divider).visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
        }
    }
}
