/*
 * Holder that rebuilds its content on each bind by inflating the row's layout into itself, then
 * forwards clicks to the listener.
 */
package it.android.app.ui.view.base.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.core.view.base.list.BaseListAdapter
import it.android.app.ui.view.base.model.CounterRow
import it.android.app.ui.view.base.model.Row

open class CounterViewHolder(itemView: View, private val layoutInflater: LayoutInflater, val listener: BaseListAdapter.ItemClickListener?) : BaseViewHolder(itemView) {

    override fun bind(any: Row, position: Int, extra: Int) {
        super.bind(any, position, extra)
        // A row that is not a CounterRow throws ClassCastException, and itemView must be a
        // ViewGroup.
        val currRow = any as CounterRow
        // Replace the content with the row's layout
        (itemView as ViewGroup).removeAllViews()
        // count is used as the layout resource id. attachToRoot is false, so the view is added by
        // hand on the next line.
        val counterView: View = layoutInflater.inflate(currRow.count, itemView as ViewGroup, false)
        (itemView as ViewGroup).addView(counterView)
        itemView.setOnClickListener {
            // The click reports the position captured at bind time.
            listener?.onItemClick(currRow, position)
        }
    }
}
