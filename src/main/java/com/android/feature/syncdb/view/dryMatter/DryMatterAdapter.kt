/*
 * Binds each ingredient row to a label and a percentage text field, and writes every edit straight
 * into the row's model after clamping it to 0–100. Each view holder keeps the watcher it last
 * attached, so a recycled view never updates the previous row's model. Text is set with the
 * watcher detached so the watcher does not fire again. After each edit the ChangeListener is
 * notified, and the owner can query isAllBlank or collect the edited models with
 * getDryMatterItems.
 */
package com.android.feature.syncdb.view.dryMatter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import app.ui.util.DecimalInputFilter
import app.core.feature.syncdb.R
import app.recap.model.IngredientAndDryMatterUiModel
import com.android.core.view.base.list.BaseListAdapter
import it.android.app.ui.view.base.holder.BaseViewHolder
import it.android.app.ui.view.base.model.Row
import kotlinx.android.synthetic.main.row_dry_matter.view.*

open class DryMatterAdapter(context: Context, private val listener: DryMatterAdapter.ChangeListener?) :
    BaseListAdapter(context) {
    object ViewType {
        val value: Int = 0
    }

    interface ChangeListener {
        fun onDataChanged()
    }

    open class DryMatterViewHolder(itemView: View, val listener: ChangeListener?) :
        BaseViewHolder(itemView) {

        private var currentWatcher: TextWatcher? = null

        /**
         * Text that does not parse as a number counts as 0 and is kept as typed, so an empty or
         * partial entry survives. For example, "150" becomes "100", "-5" becomes "0" and "42.5"
         * stays.
         */
        private fun clampPercent(s: CharSequence?): CharSequence = when {
            (s?.toString()?.toFloatOrNull() ?: 0f) > 100 -> "100"
            (s?.toString()?.toFloatOrNull() ?: 0f) < 0 -> "0"
            else -> s?.toString() ?: ""
        }

        /**
         * setText fires onTextChanged, so the watcher is detached around it. moveToEnd places the
         * cursor after the last character.
         */
        private fun safelySetText(
            watcher: TextWatcher,
            text: String?,
            moveToEnd: Boolean? = false
        ) {
            itemView.percentInput.removeTextChangedListener(watcher)
            itemView.percentInput.setText(text)
            if (moveToEnd == true) itemView.percentInput.setSelection(itemView.percentInput.text?.length ?: 0)

            itemView.percentInput.addTextChangedListener(watcher)
        }

        override fun bind(row: Row, position: Int, targetPosition: Int) {
            super.bind(row, position, targetPosition)
            val dryMatterModel = row as? IngredientAndDryMatterUiModel

            val watcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val filtered = clampPercent(s)
                    dryMatterModel?.dryMatter = filtered.toString()
                    // write the clamped value back without re-triggering this watcher
                    safelySetText(this, dryMatterModel?.dryMatter, true)
                    listener?.onDataChanged()
                }
            }
            // Detaches the watcher from the previous bind, which still holds the earlier row's
            // model, before this reused view is bound.
            currentWatcher?.let { itemView.percentInput.removeTextChangedListener(it) }
            currentWatcher = watcher
            itemView.label.text = dryMatterModel?.ingredientName
            // A null dryMatter shows as an empty field.
            safelySetText(watcher, dryMatterModel?.dryMatter)
            itemView.percentInput.filters = arrayOf(DecimalInputFilter(3, 2))
        }
    }

    override fun createRowViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            // Only this view type is built with the listener.
            ViewType.value -> {
                val view = layoutInflater.inflate(R.layout.row_dry_matter, parent, false)
                DryMatterViewHolder(view, listener)
            }

            else -> return BaseViewHolder(layoutInflater.inflate(R.layout.row_dry_matter, parent, false))
        }
    }

    // true when no row has a missing or blank dry matter value
    fun isAllBlank(): Boolean {
        // Rows that are not IngredientAndDryMatterUiModel also count as blank, so any such row
        // keeps the result false.
        val notDryMatterModels = rows.filter {
            (it as? IngredientAndDryMatterUiModel)?.dryMatter.isNullOrBlank()
        }
        return notDryMatterModels.size == 0
    }

    fun getDryMatterItems(): List<IngredientAndDryMatterUiModel> {
        // Returns the same model objects the watchers edit, so they carry the current typed
        // values.
        return rows.mapNotNull { it as? IngredientAndDryMatterUiModel }
    }

}
