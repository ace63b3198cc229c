/*
 * Shows each group of a load as a card with its name, animal count and formatted current weight,
 * and passes taps on the card's edit icon to the adapter's item click listener. Every view type
 * inflates the same item_loaddetail layout. Only type 0 gets a RowViewHolder that fills the card
 * in; any other type gets a plain BaseViewHolder. The owning screen sets editable from the user's
 * login state.
 */
package com.android.feature.loadunload.view.loadDetail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.ui.util.formatDecimal
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import com.android.feature.loadunload.R
import loadunload.uimodel.GroupLoadUiModel
import it.android.app.ui.view.base.holder.BaseViewHolder
import it.android.app.ui.view.base.model.Row
import java.util.Locale

open class LoadDetailAdapter(context: Context) : BaseListAdapter(context) {
    var editable = false
    object ViewTypes {
        val itemType = 0
    }

    private val context: Context

    override fun createRowViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            ViewTypes.itemType -> {
                val v = layoutInflater.inflate(R.layout.item_loaddetail, parent, false)
                // The holder gets the adapter's itemClickListener when it is created, so edit-icon
                // taps go back to whoever registered that listener.
                RowViewHolder(v, itemClickListener)
            }
            else -> {
                val view = layoutInflater.inflate(R.layout.item_loaddetail, parent, false)
                BaseViewHolder(view)
            }
        }
    }

    inner class RowViewHolder(itemView: View, var listener: ItemClickListener?) : BaseViewHolder(itemView) {
        override fun bind(row: Row, position: Int, totalCount: Int) {
            super.bind(row, position, totalCount)
            // This cast assumes every row of this view type is a GroupLoadUiModel; any other Row
            // subtype throws ClassCastException.
            val currItem = row as GroupLoadUiModel
            itemView.findViewById<VocabularyTextView>(R.id.loadDetailName).text = currItem.name
            // For example, 12 animals and an animal_title of "Animals" give "12 animals",
            // lowercased with the device's default locale.
            itemView.findViewById<VocabularyTextView>(R.id.animalsText).text = String.format(
                "%s %s",
                currItem.variation.animalsNumber,
                itemView.context.getString(R.string.animal_title).lowercase(Locale.getDefault())
            )
            itemView.findViewById<VocabularyTextView>(R.id.weightText).visibility = View.VISIBLE
            itemView.findViewById<VocabularyTextView>(R.id.weightText).text = currItem.currentWeightForGroup.formatDecimal()
            // The listener is set again on every bind, so a recycled holder reports the row and
            // position it currently shows.
            itemView.findViewById<AppCompatImageView>(R.id.editIcon).setOnClickListener {
                listener?.onItemClick(
                    currItem,
                    position
                )
            }
        }
    }

    init {
        this.context = context
    }
}
