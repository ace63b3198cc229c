/*
 * Row with no data, listed under the divider view type.
 */
package it.android.app.ui.view.base.model

import com.android.core.view.base.list.BaseListAdapter

open class HeaderRow : Row() {
    override val viewType: Int
        get() = BaseListAdapter.ViewType.dividerType
}
