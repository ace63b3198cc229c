/*
 * Activity extensions for the PIN layout, each a findViewById on every read. pin_wrap is typed
 * VocabularyEditText, so the view with that id must be one, or the read fails with a cast error.
 */
package kotlinx.android.synthetic.main.activity_edit_settings_pin

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.android.core.view.base.VocabularyEditText
import com.talrivex.tapfeed.R

// View accessors for layout/activity_edit_settings_pin.xml.

val Activity.pin_wrap: VocabularyEditText get() = findViewById(R.id.pin_wrap)

val Activity.retry_layout: View get() = findViewById(R.id.retry_layout)

val Activity.btn_retry: AppCompatButton get() = findViewById(R.id.btn_retry)
