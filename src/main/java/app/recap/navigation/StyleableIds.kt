/*
 * Exposes the HeaderForRecapLayout styleable array and its two attribute indices, which index into
 * the TypedArray obtained with that array.
 */
package app.recap.navigation

import app.core.feature.syncdb.R

/**
 * The HeaderForRecapLayout attributes (res/values/attrs_sync.xml).
 */
object StyleableIds {
    val headerForRecapLayout = R.styleable.HeaderForRecapLayout
    val headerForRecapLayoutTitle = R.styleable.HeaderForRecapLayout_recapHeaderTitle
    val headerForRecapLayoutEditVisible = R.styleable.HeaderForRecapLayout_recapEditVisible
}
