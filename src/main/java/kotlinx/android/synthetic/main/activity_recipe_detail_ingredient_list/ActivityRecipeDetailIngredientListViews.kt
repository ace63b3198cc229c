/*
 * Activity extensions for the recipe editor's layout, each resolved with findViewById on every
 * read, so they reflect the content view set at that moment. btn_add_ingredient shares its id with
 * the ingredient-list package but has a different type.
 */
package kotlinx.android.synthetic.main.activity_recipe_detail_ingredient_list

import android.app.Activity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.android.core.view.base.VocabularyTextView
import com.talrivex.tapfeed.R

// View accessors for layout/activity_recipe_detail_ingredient_list.xml.

val Activity.btn_add_ingredient: VocabularyTextView get() = findViewById(R.id.btn_add_ingredient)

val Activity.et_recipe_name: AppCompatEditText get() = findViewById(R.id.et_recipe_name)

val Activity.rv_ingredients: RecyclerView get() = findViewById(R.id.rv_ingredients)

val Activity.ll_empty_ingredients: LinearLayout get() = findViewById(R.id.ll_empty_ingredients)

/**
 * The same app id and type as btn_save in the other activity layout packages.
 */
val Activity.btn_save: AppCompatButton get() = findViewById(R.id.btn_save)
