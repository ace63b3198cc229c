/*
 * Turns report rows into views: createRowViewHolder picks a holder from the viewType that each Row
 * subclass reports, and each holder's bind casts the row back to its matching class. Item holders
 * show a title plus the entered and computed values as whole numbers, color the entered value by
 * status, and pass clicks to itemClickListener. Header holders fill the same three text views with
 * fixed column captions. A row's viewType and its holder must agree, or the cast in bind throws
 * ClassCastException.
 */
package com.android.feature.loadunload.view.loadGroups.report.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.resources.AppStrings
import app.resources.IdRes
import app.resources.LayoutRes
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import it.android.app.ui.view.base.holder.BaseViewHolder
import it.android.app.ui.view.base.model.Row
import kotlin.math.roundToInt

open class ReportAdapter(context: Context) : BaseListAdapter(context) {
    private val adapterContext: Context = context

    /**
     * Item types share the report item layout and header types share the header layout, while any
     * other value gets a plain BaseViewHolder on the item layout. Inflating with the parent and
     * false takes layout parameters from the parent without attaching the view to it.
     */
    override fun createRowViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        ViewType.loadItemType -> {
            LoadItemHolder(layoutInflater.inflate(LayoutRes.reportItem, parent, false),itemClickListener)
        }
        ViewType.unloadItemType -> {
            UnloadItemHolder(layoutInflater.inflate(LayoutRes.reportItem, parent, false),itemClickListener)
        }
        ViewType.loadHeaderType -> {
            LoadHeaderHolder(layoutInflater.inflate(LayoutRes.headerItem, parent, false),itemClickListener)
        }
        ViewType.unloadHeaderType -> {
            UnloadHeaderHolder(layoutInflater.inflate(LayoutRes.headerItem, parent, false),itemClickListener)
        }
         else -> BaseViewHolder(layoutInflater.inflate(LayoutRes.reportItem, parent, false))
    }

    /**
     * Each row class returns one of these values from viewType, and they must stay distinct
     * because createRowViewHolder takes the first matching branch.
     */
    object ViewType{
        val loadItemType = 0
        val loadHeaderType = 1
        val unloadItemType = 2
        val unloadHeaderType = 3
    }
    /**
     * Declared inner, so unlike the other holders it keeps a reference to the enclosing adapter.
     */
    inner class LoadItemHolder(itemView: View, val listener: ItemClickListener?) : BaseViewHolder(itemView) {

        override fun bind(row: Row, position: Int, count: Int) {
            super.bind(row, position, count)
            val step = (row as LoadItemRow).step
            itemView.findViewById<VocabularyTextView>(IdRes.titleText).text = step.getDisplayTitle()
            // Both numbers are shown rounded to whole units by roundToInt, which rounds halves up,
            // so 12.5 shows as 13 and 12.4 as 12, and a NaN value throws.
            val computeLoad= step.computeLoad()
            val inputWeight = step.value
            itemView.findViewById<VocabularyTextView>(IdRes.inputValueText).text=inputWeight.roundToInt().toString()
            itemView.findViewById<VocabularyTextView>(IdRes.computedValueText).text = computeLoad.roundToInt().toString()
            val colorRow =step.status
            // Only a non-null status recolors the entered value, using the color resource from
            // getColorForReport resolved against the view's context.
            if (colorRow!=null){
                itemView.findViewById<VocabularyTextView>(IdRes.inputValueText).setTextColor(ContextCompat.getColor(itemView.context, colorRow.getColorForReport()))
            }
            // Each bind replaces the click listener, so a click reports the step and the position
            // captured at the latest bind, and with no listener the click does nothing.
            itemView.setOnClickListener {
                listener?.onItemClick(step,position)
            }
        }
    }
    /**
     * Uses the same layout and steps as LoadItemHolder but for UnloadItemRow, whose step is read
     * through getter methods.
     */
    open class UnloadItemHolder(itemView: View, val listener: ItemClickListener?) : BaseViewHolder(itemView) {

        override fun bind(row: Row, position: Int, count: Int) {
            super.bind(row, position, count)
            val step = (row as UnloadItemRow).step
            itemView.findViewById<VocabularyTextView>(IdRes.titleText).text = step.getDisplayName()
            val computeWeight = step.computeWeight()
            val inputWeight = step.getValue()
            itemView.findViewById<VocabularyTextView>(IdRes.inputValueText).text=inputWeight.roundToInt().toString()
            itemView.findViewById<VocabularyTextView>(IdRes.computedValueText).text = computeWeight.roundToInt().toString()
            val colorRow = step.getStatus()
            if (colorRow!=null){
                itemView.findViewById<VocabularyTextView>(IdRes.inputValueText).setTextColor(ContextCompat.getColor(itemView.context,colorRow.getColorForReport()))
            }
            itemView.setOnClickListener {
                listener?.onItemClick(step,position)
            }
        }
    }
    open class LoadHeaderHolder(itemView: View, private val listener: ItemClickListener?) : BaseViewHolder(itemView) {

        override fun bind(row: Row, position: Int, count: Int) {
            super.bind(row, position, count)
            // The cast only checks the row type and throws ClassCastException on a mismatch, and
            // the captions come from string resources rather than from the row.
            row as LoadHeaderRow
            itemView.findViewById<VocabularyTextView>(IdRes.titleText).text = itemView.context.getString(AppStrings.loadHeaderTitle)
            itemView.findViewById<VocabularyTextView>(IdRes.inputValueText).text = itemView.context.getString(AppStrings.inputValueHeader)
            itemView.findViewById<VocabularyTextView>(IdRes.computedValueText).text = itemView.context.getString(AppStrings.computedValueHeader)
        }
    }
    open class UnloadHeaderHolder(itemView: View, private val listener: ItemClickListener?) : BaseViewHolder(itemView) {

        override fun bind(row: Row, position: Int, count: Int) {
            super.bind(row, position, count)
            // Shows the same column captions as the load header with a different title, and it
            // keeps the listener but sets no click handler.
            row as UnloadHeaderRow
            itemView.findViewById<VocabularyTextView>(IdRes.titleText).text = itemView.context.getString(AppStrings.unloadHeaderTitle)
            itemView.findViewById<VocabularyTextView>(IdRes.inputValueText).text = itemView.context.getString(AppStrings.inputValueHeader)
            itemView.findViewById<VocabularyTextView>(IdRes.computedValueText).text = itemView.context.getString(AppStrings.computedValueHeader)
        }
    }

}
