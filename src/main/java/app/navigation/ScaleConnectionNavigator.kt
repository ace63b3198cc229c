package app.navigation

import android.app.Activity

/**
 * Launch the device pairing flow.
 */
interface ScaleConnectionNavigator {
    /**
     * Launch a pairing device-flow.
     * @param activity from where is invoked.
     */
    fun launchPairing(activity: Activity)

    /**
     * Launch a list of devices.
     * @param activity from where is launched.
     * @param fromSettings indicates from where is invoked.
     */
    fun launchPairingDeviceList(activity: Activity, fromSettings: Boolean = false)
}
