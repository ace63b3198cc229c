/*
 * Base holder that keeps the last bound row and position for subclasses.
 */
package it.android.app.ui.view.base.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import it.android.app.ui.view.base.model.Row

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected lateinit var row: Row

    private var position: Int = 0

    private set

    protected fun getItemPosition(): Int = position

    /**
     * Subclasses call this first, because reading row before any bind throws, as it is lateinit.
     */
    internal open fun bind(any: Row, position: Int, extra: Int) {
        this.row = any
        this.position = position
    }
}
