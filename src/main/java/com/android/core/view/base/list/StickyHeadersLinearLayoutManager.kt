/*
 * Extends LinearLayoutManager with a backward search for the header row that covers the top of the
 * list, asking the StickyHeaderListener about one row at a time.
 */
package com.android.core.view.base.list

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Linear layout manager for lists with header rows: the adapter (a StickyHeaderListener) says
 * which rows are headers, and the header that belongs to the top of the list is worked out from
 * the first visible row.
 */
open class StickyHeadersLinearLayoutManager(
        context: Context,
        private val listener: StickyHeaderListener
) : LinearLayoutManager(context) {

    /**
     * Position of the nearest header at or above the first visible row, or -1 when there is none.
     */
    fun currentStickyHeaderPosition(): Int {
        // Example: with headers at 0 and 5 and row 7 first visible, rows 7, 6 and 5 are checked
        // and 5 is returned; an empty list starts at -1 and returns -1 at once.
        var position = findFirstVisibleItemPosition()
        while (position >= 0) {
            if (listener.isStickyHeader(position)) return position
            position--
        }
        return -1
    }

    interface StickyHeaderListener {
        fun isStickyHeader(position: Int): Boolean

        /**
         * Called with the header view that is shown pinned at the top, to set it up for position.
         */
        fun setupStickyHeaderView(stickyHeader: View, position: Int)
    }
}
