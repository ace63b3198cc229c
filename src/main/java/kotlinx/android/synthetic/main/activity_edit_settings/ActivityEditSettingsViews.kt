/*
 * Extension properties on Activity that call findViewById on every read, so nothing is cached and
 * each getter returns the view from the activity's current content. A read before setContentView,
 * or of an id missing from that layout, throws instead of returning null.
 */
package kotlinx.android.synthetic.main.activity_edit_settings

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.android.core.view.base.VocabularyTextView
import com.talrivex.tapfeed.R

// View accessors for layout/activity_edit_settings.xml.

val Activity.key_text: VocabularyTextView get() = findViewById(R.id.key_text)

val Activity.filter_list: RecyclerView get() = findViewById(R.id.filter_list)

val Activity.settings_list: RecyclerView get() = findViewById(R.id.settings_list)

val Activity.settings_filter_container: View get() = findViewById(R.id.settings_filter_container)

val Activity.btn_edit: AppCompatButton get() = findViewById(R.id.btn_edit)

val Activity.edit_buttons: View get() = findViewById(R.id.edit_buttons)

val Activity.btn_cancel: AppCompatButton get() = findViewById(R.id.btn_cancel)

/**
 * btn_save resolves the same app id, with the same type, as in the other activity layout packages;
 * only the package differs.
 */
val Activity.btn_save: AppCompatButton get() = findViewById(R.id.btn_save)
