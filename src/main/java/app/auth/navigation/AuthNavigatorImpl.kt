/*
 * Opens the authentication screens from an Activity. Login and forgot-password start for a result,
 * with request codes 978 and 977, which the caller's onActivityResult must match. The landing
 * screen starts without returning a result.
 */
package app.auth.navigation

import android.app.Activity
import app.navigation.AuthNavigator
import com.android.feature.authentication.view.landing.LandingActivity
import com.android.feature.authentication.view.login.ForgotPwdActivity
import com.android.feature.authentication.view.login.LoginActivity

class AuthNavigatorImpl : AuthNavigator {
    override fun navigateToLogin(activity: Activity) {
        activity.startActivityForResult(LoginActivity.buildIntent(activity), 978)
    }

    override fun navigateToLanding(activity: Activity) {
        activity.startActivity(LandingActivity.createIntent(activity))
    }

    override fun navigateToForgotPassword(activity: Activity) {
        activity.startActivityForResult(ForgotPwdActivity.buildIntent(activity), 977)
    }
}
