/*
 * Activity extensions looked up with findViewById on every read.
 */
package kotlinx.android.synthetic.main.activity_ingredient_list

import android.app.Activity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.talrivex.tapfeed.R

// View accessors for layout/activity_ingredient_list.xml.

val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)

val Activity.et_input: AppCompatEditText get() = findViewById(R.id.et_input)

/**
 * Typed AppCompatButton here, while the recipe-detail package types the same app id as
 * VocabularyTextView. The import must match the widget in the inflated layout, or the read fails
 * with a cast error.
 */
val Activity.btn_add_ingredient: AppCompatButton get() = findViewById(R.id.btn_add_ingredient)

val Activity.btn_save: AppCompatButton get() = findViewById(R.id.btn_save)
