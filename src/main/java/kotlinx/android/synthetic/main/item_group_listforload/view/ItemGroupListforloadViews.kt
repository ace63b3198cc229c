/*
 * View extensions meant for a row's item view. Each read searches the view's subtree with
 * findViewById, so calling them in every bind repeats the lookup for every row.
 */
package kotlinx.android.synthetic.main.item_group_listforload.view

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import com.android.core.view.base.VocabularyTextView
import com.talrivex.tapfeed.R

// View accessors for layout/item_group_listforload.xml, looked up on the row's item view.

val View.vt_group_name: VocabularyTextView get() = findViewById(R.id.vt_group_name)

val View.vt_animal_selected: VocabularyTextView get() = findViewById(R.id.vt_animal_selected)

val View.cb_row: AppCompatCheckBox get() = findViewById(R.id.cb_row)

val View.aciv_options: AppCompatImageView get() = findViewById(R.id.aciv_options)
