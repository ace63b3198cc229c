/*
 * Every entry point leads to openPin, so an implementation supplies only that one method unless it
 * overrides the defaults.
 */
package app.navigation

import android.app.Activity

/**
 * Opens the PIN screen that guards the indicator settings editor.
 */
interface PinNavigator {
    fun openPin(activity: Activity)

    /**
     * The PIN screen again (a retry after a wrong PIN).
     */
    fun openPinSettings(activity: Activity) = openPin(activity)

    /**
     * Entry to settings editing from the drawer.
     */
    fun launch(activity: Activity) = openPin(activity)
}
