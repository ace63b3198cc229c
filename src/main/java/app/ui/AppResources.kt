/*
 * Groups ui colour ids. The @JvmField ones are static fields for Java, while snackbarBackground is
 * reached through its getter.
 */
package app.ui

import com.talrivex.tapfeed.R

/**
 * Resource ids the ui helpers look up by meaning.
 */
object AppResources {
    val snackbarBackground = R.color.snackbar_background
    @JvmField val rangeColor = R.color.seekbar_range
    @JvmField val trackColor = R.color.seekbar_track
    @JvmField val stepIndicatorColor = R.color.seekbar_step_indicator
}
