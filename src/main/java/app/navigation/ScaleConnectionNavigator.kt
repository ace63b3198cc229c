package app.navigation

import android.app.Activity
import android.content.Intent
import android.provider.Settings

/**
 * Launch the device pairing flow.
 */
interface ScaleConnectionNavigator {
    /**
     * Launch a pairing device-flow.
     * @param activity from where is invoked.
     */
    fun launchPairing(activity: Activity) = openPairingDeviceList(activity, false)

    /**
     * Launch a list of devices.
     * @param activity from where is launched.
     * @param fromSettings indicates from where is invoked.
     */
    fun launchPairingDeviceList(activity: Activity, fromSettings: Boolean = false) =
        openPairingDeviceList(activity, fromSettings)

    fun openEnableBluetooth(activity: Activity)

    fun openPairingDeviceList(activity: Activity, finishPrevious: Boolean)

    fun enableBluetooth(activity: Activity) = openEnableBluetooth(activity)

    fun openPairing(activity: Activity) = launchPairing(activity)

    fun openConnectingScale(activity: Activity) =
        app.resources.theme.ScaleConnectionNavigator().openConnectingScale(activity)

    /**
     * The system Bluetooth settings.
     */
    fun launchBluetoothSettings(activity: Activity) =
        activity.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
}
