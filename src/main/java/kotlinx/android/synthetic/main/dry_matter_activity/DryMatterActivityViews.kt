/*
 * Activity extensions for the dry matter layout, resolved against the syncdb module's R on every
 * read. synToolbar has the same name and type in the activity_home package, so the import decides
 * which R id is used.
 */
package kotlinx.android.synthetic.main.dry_matter_activity

import android.app.Activity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.core.feature.syncdb.R
import com.android.core.view.common.SynToolbar

// View accessors for layout/dry_matter_activity.xml, looked up on the activity.

val Activity.synToolbar: SynToolbar get() = findViewById(R.id.synToolbar)

val Activity.saveButton: AppCompatButton get() = findViewById(R.id.saveButton)

val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
