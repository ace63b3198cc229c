/*
 * Implements the app-level navigator by starting the tracker's upload or download activity from
 * the passed Activity. Each intent is built by the target activity's own factory method, and
 * neither method finishes the calling activity.
 */
package app.scale.tracker.navigation

import android.app.Activity
import app.navigation.ScaleTrackerNavigator as ScaleNavigator
import com.android.feature.scaletracker.view.download.DownloadScaleTrackerActivity
import com.android.feature.scaletracker.view.upload.UploadScaleTrackerActivity

internal class ScaleTrackerNavigator : ScaleNavigator {

    override fun openUploadScreen(activity: Activity) {
        activity.startActivity(UploadScaleTrackerActivity.createIntent(activity))
    }

    override fun openDownloadScreen(activity: Activity) {
        activity.startActivity(DownloadScaleTrackerActivity.intentFor(activity))
    }
}
