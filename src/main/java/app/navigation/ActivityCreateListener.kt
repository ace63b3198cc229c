package app.navigation

import android.app.Activity

/**
 * Interface to observe when an activity is created.
 */
interface ActivityCreateListener {
    /**
     * Only creation is observed; later lifecycle callbacks do not reach this listener.
     */
    fun onCreate(activity: Activity)
}
