/*
 * Implements openReport from ReportNavigator by starting ReportService with the given activity.
 */
package app.report.launch

import android.app.Activity
import app.navigation.ReportNavigator
import com.android.feature.report.service.ReportService

class ReportLauncher : ReportNavigator() {
    override fun openReport(activity: Activity) {
        ReportService
            .start(activity)
    }
}
