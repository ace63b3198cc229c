package app.resources.theme

import android.app.Activity
import app.core.common.navigation.BluetoothPairingNavigator
import com.android.feature.scaleconnection.view.enableBluetooth.EnableBluetoothActivity
import com.android.feature.scaleconnection.view.pairingDeviceList.PairingDeviceListActivity

class PairingNavigator : BluetoothPairingNavigator {

    override fun openEnableBluetooth(activity: Activity) {
        val nextIntent = EnableBluetoothActivity.newIntent(activity)
        activity.startActivity(nextIntent)
    }

    override fun openPairingDeviceList(activity: Activity, finishPrevious: Boolean) {
        val nextIntent = PairingDeviceListActivity.newIntent(activity, finishPrevious)
        activity.startActivity(nextIntent)

    }

}
