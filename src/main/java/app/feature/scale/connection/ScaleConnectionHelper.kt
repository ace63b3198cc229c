/*
 * Starts the connecting screen from the given activity. isAddition defaults to false and is passed
 * to the intent unchanged.
 */
package app.feature.scale.connection

import android.app.Activity
import com.android.feature.scaleconnection.view.connectingScale.ConnectingScaleActivity

/**
 * Opens the connecting screen once a scale has been picked from the pairing list.
 */
class ScaleConnectionHelper {

    fun openConnectingScale(activity: Activity, isAddition: Boolean = false) {
        activity.startActivity(ConnectingScaleActivity.createIntent(activity, isAddition))
    }
}
