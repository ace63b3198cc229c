/*
 * Adapter for the recipe list, built on BaseListAdapter. Each item row is bound by
 * RecipeViewHolder, which fills in the name and ingredient count from a RecipeUiModel. It sends
 * check box taps to the row listener and option taps to the option listener, and both listeners
 * are fixed when the holder is created.
 */
package com.android.feature.recipes.view.recipeList.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import app.ui.model.RecipeUiModel
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import com.android.feature.recipes.R
import it.android.app.ui.view.base.holder.BaseViewHolder
import it.android.app.ui.view.base.model.Row

/**
 * Recipe rows of the recipe list: a check box to pick the load's recipe, its name, its number of
 * ingredients and an options button (edit, delete).
 */
open class RecipeListAdapter(context: Context) : BaseListAdapter(context) {

    private var optionClickListener: OptionClickListener? = null

    fun setOptionClickListener(listener: OptionClickListener) {
        optionClickListener = listener
    }

    /**
     * Every row inflates item_recipe_list; only the item view type gets listeners, and other types
     * get a plain BaseViewHolder.
     */
    override fun createRowViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val v = layoutInflater.inflate(R.layout.item_recipe_list, parent, false)
        return when (viewType) {
            ViewTypes.itemViewType() -> RecipeViewHolder(v, itemClickListener, optionClickListener)
            else -> BaseViewHolder(v)
        }
    }

    class RecipeViewHolder(
        itemView: View,
        private val rowClickListener: ItemClickListener?,
        private val optionClickListener: OptionClickListener?
    ) : BaseViewHolder(itemView) {

        override fun bind(row: Row, position: Int, viewType: Int) {
            super.bind(row, position, viewType)
            // Rows of the item type must be RecipeUiModel; any other Row throws ClassCastException
            // here.
            val recipe = row as RecipeUiModel
            itemView.findViewById<VocabularyTextView>(R.id.vt_recipe_name).text = recipe.name
            itemView.findViewById<VocabularyTextView>(R.id.vt_ingredients_number).text =
                itemView.context.getString(R.string.recipe_ingredients_count, recipe.ingredientsNumber)
            val checkBox = itemView.findViewById<AppCompatCheckBox>(R.id.cb_row)
            checkBox.isChecked = recipe.selected
            // This is a click listener, not a change listener, so setting isChecked during bind
            // does not report a toggle; the position passed on is the one captured at this bind.
            checkBox.setOnClickListener { rowClickListener?.onItemClick(recipe, position) }
            itemView.findViewById<ImageView>(R.id.aciv_options)
                .setOnClickListener { optionClickListener?.onOptionClicked(recipe, position) }
        }
    }

    interface OptionClickListener {
        fun onOptionClicked(currRow: Row, position: Int)
    }
}
