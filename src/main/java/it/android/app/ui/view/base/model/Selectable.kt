/*
 * Lets a type report whether it can be selected, true by default.
 */
package it.android.app.ui.view.base.model

internal interface Selectable {
    fun isSelectable(): Boolean = true
}
