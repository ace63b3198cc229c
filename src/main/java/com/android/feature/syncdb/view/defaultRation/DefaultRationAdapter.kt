/*
 * Builds its rows from BaseListAdapter's rows and binds each DefaultRationUiModel into a
 * RadioGroup that is rebuilt on every bind. The models themselves hold the choice, so
 * getDefaultRations returns the same objects the rows changed. The activity reads
 * areAllGroupsResolved after each change to decide whether its button is enabled.
 */
package com.android.feature.syncdb.view.defaultRation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import app.core.feature.syncdb.R
import app.recap.model.DefaultRationUiModel
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import it.android.app.ui.view.base.holder.BaseViewHolder
import it.android.app.ui.view.base.model.Row

/**
 * One row per animal group, with a radio button per ration; checking one marks it as the group's
 * selected ration in the row's model and reports the change.
 */
class DefaultRationAdapter(context: Context, private val listener: ChangeListener?) :
    BaseListAdapter(context) {

    /**
     * Called after the models' selected flags have been updated, and never while a row is being
     * bound.
     */
    interface ChangeListener {
        fun onDataChanged()
    }

    override fun createRowViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The listener may be null; checks then still update the models.
        return DefaultRationViewHolder(layoutInflater.inflate(R.layout.item_default_ration, parent, false), listener)
    }

    class DefaultRationViewHolder(itemView: View, private val listener: ChangeListener?) :
        BaseViewHolder(itemView) {

        override fun bind(row: Row, position: Int, itemCount: Int) {
            super.bind(row, position, itemCount)
            // A row of any other type keeps only what the base bind sets.
            val group = row as? DefaultRationUiModel ?: return
            itemView.findViewById<VocabularyTextView>(R.id.animalGroupTitle).text = group.animalGroupTitle
            itemView.findViewById<VocabularyTextView>(R.id.headCount).text =
                itemView.context.getString(R.string.headCount, group.headCount)

            val rationGroup = itemView.findViewById<RadioGroup>(R.id.rationList)
            // Detached while the buttons are rebuilt, so restoring the selection reports nothing.
            rationGroup.setOnCheckedChangeListener(null)
            // Rebuilding on each bind stops a recycled row from showing the previous group's
            // buttons.
            rationGroup.removeAllViews()
            group.rationList.forEach { ration ->
                val button = RadioButton(itemView.context)
                // Fresh ids let check() and the checked listener tell the buttons apart.
                button.id = View.generateViewId()
                button.text = ration.rationLabel
                rationGroup.addView(button)
                // If several rations in one model are selected, the last one ends up checked,
                // because a RadioGroup keeps only one check.
                if (ration.selected) rationGroup.check(button.id)
            }
            rationGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
                val checkedIndex = radioGroup.indexOfChild(radioGroup.findViewById(checkedId))
                group.rationList.forEachIndexed { index, ration -> ration.selected = index == checkedIndex }
                listener?.onDataChanged()
            }
        }
    }

    // true when every group that has rations has one selected
    fun areAllGroupsResolved(): Boolean {
        // Built on getDefaultRations, so rows of other types are ignored, and an empty adapter
        // gives true.
        return getDefaultRations().all { group -> group.rationList.isEmpty() || group.rationList.any { it.selected } }
    }

    fun getDefaultRations(): List<DefaultRationUiModel> {
        // Returns the row objects themselves, filtered to DefaultRationUiModel and kept in list
        // order.
        return rows.mapNotNull { it as? DefaultRationUiModel }
    }
}
