/*
 * Row extensions that use the syncdb module's R; label and percentInput are looked up on each
 * read, so hold them in locals inside a bind.
 */
package kotlinx.android.synthetic.main.row_dry_matter.view

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.core.feature.syncdb.R
import com.android.core.view.base.VocabularyTextView

// View accessors for layout/row_dry_matter.xml, looked up on the row's item view.

val View.label: VocabularyTextView get() = findViewById(R.id.label)

val View.percentInput: AppCompatEditText get() = findViewById(R.id.percentInput)
