/*
 * Names the app's colour resource ids by role, from load status shades to the enabled and disabled
 * row colours. Each value is an id still to be resolved, not a colour itself.
 */
package app.resources

import com.talrivex.tapfeed.R

/**
 * Colour resource ids of the load/unload status, list rows and report.
 */
object ColorRes {
    val statusUnknownColor = R.color.status_unknown
    val statusSecondaryColor = R.color.status_secondary
    val statusExceededColor = R.color.status_exceeded
    val statusOkColor = R.color.status_ok
    val statusWarningColor = R.color.status_warning
    val alertYellow = R.color.alert_yellow
    val white = R.color.white
    val red = R.color.red
    val green = R.color.green
    val enabled = R.color.row_enabled
    val disabled = R.color.row_disabled
}
