package app.navigation

import android.app.Activity

/**
 * Receives the lifecycle callbacks of the activity that starts the navigation flow.
 */
interface AuthNavigator {

    /**
     * Mirrors the Activity callbacks of the same names. Only create, start and stop are forwarded.
     */
    fun onCreate(activity: Activity) {}

    fun onStart(activity: Activity) {}

    fun onStop(activity: Activity) {}

    fun navigateToLogin(activity: Activity)

    fun navigateToLanding(activity: Activity)

    fun navigateToForgotPassword(activity: Activity)

    /**
     * Entry to authentication: the landing screen (log in or go on as guest).
     */
    fun launchAuthentication(activity: Activity) = navigateToLanding(activity)

    /**
     * Straight to the log-in screen.
     */
    fun launch(activity: Activity) = navigateToLogin(activity)

    fun openForgotPassword(activity: Activity) = navigateToForgotPassword(activity)
}
