/*
 * Holder that fills the phrase and meaning views from a PhraseRow and forwards clicks with the row
 * and its bind-time position.
 */
package it.android.app.ui.view.base.holder

import android.view.View
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import g.a.a.R
import it.android.app.ui.view.base.model.PhraseRow
import it.android.app.ui.view.base.model.Row

open class PhraseViewHolder(itemView: View, val listener: BaseListAdapter.ItemClickListener?) : BaseViewHolder(itemView) {

    override fun bind(any: Row, position: Int, extra: Int) {
        super.bind(any, position, extra)
        // A row of any other type throws ClassCastException here.
        val currRow = any as PhraseRow
        // Set values
        itemView.findViewById<VocabularyTextView>(R.id.phrase).text = currRow.phrase
        // Both views are looked up on every bind. If the layout lacks either id, the assignment
        // fails with a null-pointer error.
        itemView.findViewById<VocabularyTextView>(R.id.meaning).text = currRow.meaning
        itemView.setOnClickListener {
            listener?.onItemClick(currRow, position)
        }
    }
}
