/*
 * Opens the connecting, pairing success and pairing error screens, each by building an intent with
 * the target activity's createIntent and starting it from the caller's activity. It is a plain
 * class and does not implement the navigator interface that PairingNavigator implements.
 */
package app.resources.theme

import android.app.Activity
import com.android.feature.scaleconnection.view.connectingScale.ConnectingScaleActivity
import com.android.feature.scaleconnection.view.pairingError.PairingErrorActivity
import com.android.feature.scaleconnection.view.pairingSuccess.PairingSuccessActivity

class ScaleConnectionNavigator {

    /**
     * finishPrevious defaults to false and is passed unchanged to the intent factory; the error
     * screen takes no such flag.
     */
    fun openConnectingScale(activity: Activity, finishPrevious: Boolean = false) {
        val nextIntent = ConnectingScaleActivity.createIntent(activity, finishPrevious)
        activity.startActivity(nextIntent)
    }

    fun openPairingSuccess(activity: Activity, finishPrevious: Boolean = false) {
        val nextIntent = PairingSuccessActivity.createIntent(activity, finishPrevious)
        activity.startActivity(nextIntent)
    }

    fun openPairingError(activity: Activity) {
        val nextIntent = PairingErrorActivity.createIntent(activity)
        activity.startActivity(nextIntent)
    }
}
