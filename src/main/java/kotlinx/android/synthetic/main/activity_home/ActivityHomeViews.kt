/*
 * Each getter calls findViewById on every read, so keep the result in a local when it is used
 * several times in a row.
 */
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.android.core.view.common.SynToolbar
import com.google.android.material.tabs.TabLayout
import com.talrivex.tapfeed.R

// View accessors for layout/activity_home.xml, looked up on the activity.

val Activity.synDrawer: DrawerLayout get() = findViewById(R.id.synDrawer)

/**
 * synToolbar is also declared for dry_matter_activity against the syncdb module's R; the import
 * decides which id is used.
 */
val Activity.synToolbar: SynToolbar get() = findViewById(R.id.synToolbar)

val Activity.tabs: TabLayout get() = findViewById(R.id.tabs)

val Activity.pager: ViewPager get() = findViewById(R.id.pager)
