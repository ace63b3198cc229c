/*
 * Holder that fills the word and translation views from a WordRow and reports clicks with that row
 * and the position from bind.
 */
package it.android.app.ui.view.base.holder

import android.view.View
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import g.a.a.R
import it.android.app.ui.view.base.model.Row
import it.android.app.ui.view.base.model.WordRow

open class WordViewHolder(itemView: View, val listener: BaseListAdapter.ItemClickListener?) : BaseViewHolder(itemView) {

    override fun bind(any: Row, position: Int, extra: Int) {
        super.bind(any, position, extra)
        // Binding any other row type throws ClassCastException.
        val currRow = any as WordRow
        // Set values
        itemView.findViewById<VocabularyTextView>(R.id.word).text = currRow.word
        // The views are looked up on every bind. A layout missing either id makes the assignment
        // throw a null-pointer error.
        itemView.findViewById<VocabularyTextView>(R.id.translation).text = currRow.translation
        itemView.setOnClickListener {
            listener?.onItemClick(currRow, position)
        }
    }
}
