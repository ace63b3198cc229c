/*
 * Extensions on a row's item view, each a findViewById over that view's subtree on every read.
 * Read on a view that lacks these ids, they fail instead of returning null.
 */
package kotlinx.android.synthetic.main.load_item.view

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.android.core.view.base.VocabularyTextView
import com.talrivex.tapfeed.R

// View accessors for layout/load_item.xml, looked up on the row's item view.

val View.tvName: VocabularyTextView get() = findViewById(R.id.tvName)

val View.tvNumberOfAnimals: VocabularyTextView get() = findViewById(R.id.tvNumberOfAnimals)

val View.imgMoreVertical: AppCompatImageView get() = findViewById(R.id.imgMoreVertical)

val View.imGoRight: AppCompatImageView get() = findViewById(R.id.imGoRight)

val View.rlSelection: RelativeLayout get() = findViewById(R.id.rlSelection)
