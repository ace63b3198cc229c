/*
 * Implementations supply the two open methods. launch and launchWithTicket route to them, and
 * onUploadFinished closes the given activity directly without calling either.
 */
package app.navigation

import android.app.Activity

/**
 * Opens the scale tracker screens: upload the scale's settings, or download them by ticket.
 */
interface ScaleTrackerNavigator {
    fun openUploadScreen(activity: Activity)

    fun openDownloadScreen(activity: Activity)

    /**
     * The default entry is the upload screen.
     */
    fun launch(activity: Activity) = openUploadScreen(activity)

    /**
     * A ticket is waiting: download the settings it names.
     */
    fun launchWithTicket(activity: Activity) = openDownloadScreen(activity)

    /**
     * The upload is done: the upload screen closes.
     */
    fun onUploadFinished(activity: Activity) = activity.finish()
}
