/*
 * Row carrying a word and its translation, both nullable, listed under the empty view type.
 */
package it.android.app.ui.view.base.model

import com.android.core.view.base.list.BaseListAdapter

open class WordRow : Row() {
    val word: String? = null
    val translation: String? = null
    override val viewType: Int
        get() = BaseListAdapter.ViewType.emptyType
}
