/*
 * Holder for header rows that shows no row data and only forwards clicks.
 */
package it.android.app.ui.view.base.holder

import android.view.View
import com.android.core.view.base.list.BaseListAdapter
import it.android.app.ui.view.base.model.HeaderRow
import it.android.app.ui.view.base.model.Row

open class HeaderViewHolder(itemView: View, val listener: BaseListAdapter.ItemClickListener?) : BaseViewHolder(itemView) {

    override fun bind(any: Row, position: Int, extra: Int) {
        super.bind(any, position, extra)
        val currRow = any as HeaderRow
        itemView.setOnClickListener {
            // Passes the row with its bind-time position. With a null listener the click does
            // nothing.
            listener?.onItemClick(currRow, position)
        }
    }
}
