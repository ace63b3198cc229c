/*
 * Holds the one view type value that RecipeListAdapter matches to build recipe holders.
 */
package com.android.feature.recipes.view.recipeList.adapter

/**
 * View types of the recipe list rows; recipes, groups and recipes with ingredients are all item
 * rows.
 */
object ViewTypes {
    private const val ITEM_VIEW_TYPE = 0

    fun itemViewType(): Int = ITEM_VIEW_TYPE
}
