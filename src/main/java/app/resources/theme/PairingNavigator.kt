/*
 * Implements the app's scale-connection navigator, imported under another name because this
 * package declares its own ScaleConnectionNavigator. Each method builds an intent through the
 * target activity's createIntent and starts it from the given activity.
 */
package app.resources.theme

import android.app.Activity
import app.navigation.ScaleConnectionNavigator as BluetoothPairingNavigator
import com.android.feature.scaleconnection.view.enableBluetooth.EnableBluetoothActivity
import com.android.feature.scaleconnection.view.pairingDeviceList.PairingDeviceListActivity

class PairingNavigator : BluetoothPairingNavigator {

    override fun openEnableBluetooth(activity: Activity) {
        val nextIntent = EnableBluetoothActivity.createIntent(activity)
        activity.startActivity(nextIntent)
    }

    override fun openPairingDeviceList(activity: Activity, finishPrevious: Boolean) {
        val nextIntent = PairingDeviceListActivity.createIntent(activity, finishPrevious)
        activity.startActivity(nextIntent)

    }

}
