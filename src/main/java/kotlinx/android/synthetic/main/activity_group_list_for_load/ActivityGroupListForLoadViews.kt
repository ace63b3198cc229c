/*
 * Activity extensions for the group list screen, each a findViewById on every read.
 */
package kotlinx.android.synthetic.main.activity_group_list_for_load

import android.app.Activity
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.core.view.base.VocabularyTextView
import com.talrivex.tapfeed.R

// View accessors for layout/activity_group_list_for_load.xml.

val Activity.rv_groups: RecyclerView get() = findViewById(R.id.rv_groups)

val Activity.ll_no_groups: LinearLayout get() = findViewById(R.id.ll_no_groups)

/**
 * Both controls are typed VocabularyTextView, not buttons, so the view with each id must be of
 * that type.
 */
val Activity.btn_save_and_skip: VocabularyTextView get() = findViewById(R.id.btn_save_and_skip)

val Activity.btn_add_group: VocabularyTextView get() = findViewById(R.id.btn_add_group)
