/*
 * Binds ingredient recap rows into the ingredient recap item layout, where each row shows an
 * ingredient name and its dry matter. View type 0 gets RecapSummaryViewHolder, which reads an
 * IngredientAndDryMatterUiModel row. Other types get a plain BaseViewHolder on the same layout,
 * which this code leaves unfilled.
 */
package com.android.feature.syncdb.view.recap

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.recap.navigation.LayoutIds
import app.recap.navigation.ViewIds
import app.recap.model.IngredientAndDryMatterUiModel
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import it.android.app.ui.view.base.holder.BaseViewHolder
import it.android.app.ui.view.base.model.Row

class RecapSummaryAdapter(context: Context) : BaseListAdapter(context) {

    object ViewType {
        val viewType = 0
    }

    override fun createRowViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == ViewType.viewType) {
            return RecapSummaryViewHolder(layoutInflater.inflate(LayoutIds.ingredientRecapItem, parent, false))
        }
        return BaseViewHolder(layoutInflater.inflate(LayoutIds.ingredientRecapItem, parent, false))
    }

    open class RecapSummaryViewHolder(itemView: View) :
        BaseViewHolder(itemView) {
        override fun bind(
            row: Row,
            position: Int,
            itemCount: Int
        ) {
            super.bind(row, position, itemCount)
            (row as? IngredientAndDryMatterUiModel).let {
                itemView.findViewById<VocabularyTextView>(ViewIds.ingredientName).text = it?.ingredientName
                // Dry matter is shown as the value, a space and a percent sign, so a value of 35.5
                // reads "35.5 %".
                itemView.findViewById<VocabularyTextView>(ViewIds.dryMatter).text = "${it?.dryMatter} %"
            }
            // Only the last row hides its divider, so with 5 rows only position 4 shows none.
            // INVISIBLE keeps every row the same height.
            itemView.findViewById<View>(ViewIds.divider).visibility =
                if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
        }
    }
}
