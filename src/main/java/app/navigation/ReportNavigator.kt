package app.navigation

import android.app.Activity

/**
 * Navigator used to validate the state of an activity. Does nothing by default.
 */
open class ReportNavigator {
    /**
     * The body is empty, so calling validate on this base class does nothing.
     */
    open fun validate(activity: Activity) {}

    /**
     * Starts writing and uploading the feeding report; ReportLauncher does the launch.
     */
    open fun openReport(activity: Activity) {}
}
