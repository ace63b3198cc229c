/*
 * Both buttons are typed only as View, and their ids come from the scaleconnection module's R, not
 * the app's.
 */
package kotlinx.android.synthetic.main.activity_enable_bluetooth

import android.app.Activity
import android.view.View
import com.android.feature.scaleconnection.R

// View accessors for layout/activity_enable_bluetooth.xml, looked up on the activity.

val Activity.btn_enable: View get() = findViewById(R.id.btn_enable)

val Activity.btn_quit: View get() = findViewById(R.id.btn_quit)
