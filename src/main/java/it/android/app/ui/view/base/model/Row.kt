/*
 * Serializable base for list rows. viewType is -1 unless a subclass overrides it.
 */
package it.android.app.ui.view.base.model

import java.io.Serializable

open class Row : Serializable {

    open val viewType: Int
        get() = -1

}
