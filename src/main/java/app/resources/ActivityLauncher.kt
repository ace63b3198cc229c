/*
 * Declares a one-method contract for starting a screen from a given Activity.
 */
package app.resources

import android.app.Activity

interface ActivityLauncher {
    fun launch(activity: Activity)
}
