/*
 * Implements ActivityLauncher by building the batch settings list intent from the calling activity
 * and starting it without asking for a result.
 */
package app.resources

import android.app.Activity
import com.android.feature.loadunload.view.batchsettings.BatchsettingsListActivity

class BatchSettingsLauncher: ActivityLauncher {
    override fun launch(activity: Activity) {
        val intent = BatchsettingsListActivity.createIntent(
            activity
        )
        activity.startActivity(
            intent
        )
    }
}
