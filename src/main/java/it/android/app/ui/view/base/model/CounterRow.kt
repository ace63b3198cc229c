/*
 * Row whose count its holder inflates as a layout, listed under the loading view type.
 */
package it.android.app.ui.view.base.model

import com.android.core.view.base.list.BaseListAdapter

open class CounterRow : Row() {
    val count: Int = 0
    override val viewType: Int
        get() = BaseListAdapter.ViewType.loadingType
}
