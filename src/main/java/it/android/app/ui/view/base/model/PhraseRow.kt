/*
 * Row carrying a phrase and its meaning, both nullable, listed under the error view type.
 */
package it.android.app.ui.view.base.model

import com.android.core.view.base.list.BaseListAdapter

open class PhraseRow : Row() {
    val phrase: String? = null
    val meaning: String? = null
    override val viewType: Int
        get() = BaseListAdapter.ViewType.errorType
}
