/*
 * Declares recipe storage: listing, loading and saving a recipe and its ingredients, and deleting
 * by entity, by id or by ingredient, each returned as n_2.
 */
package app.data

import app.entity.IngredientEntity
import app.entity.IngredientInRecipeEntity
import app.entity.RecipeEntity
import j.a.n_2

interface RecipeRepository : BaseRepository {

    val recipes: n_2<List<RecipeEntity>>

    fun getRecipe(recipeId: Long): n_2<RecipeEntity>

    fun saveRecipe(recipe: RecipeEntity): n_2<Long>

    fun saveRecipeIngredients(
        recipeId: Long?,
        ingredients: List<IngredientInRecipeEntity>
    ): n_2<Boolean>

    fun deleteRecipe(recipeEntity: RecipeEntity): n_2<Boolean>

    fun deleteRecipeById(recipeId: Long): n_2<Boolean>

    fun deleteIngredient(ingredientName: IngredientEntity): n_2<Boolean>
}
