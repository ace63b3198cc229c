package app.data

import io.reactivex.Observable
import app.entity.IngredientEntity
import app.entity.IngredientInRecipeEntity
import app.entity.RecipeEntity

/**
 * Recipes and the ingredients inside them are edited by recipe id.
 */
interface RecipeRepository : BaseRepository{
    fun getRecipes(): Observable<List<RecipeEntity>>
    /**
     * recipeId may be null here, for example before the recipe has been saved.
     * LocalRecipeRepository requires it non-null once ingredients are present.
     */
    fun saveRecipeIngredients(recipeId: Long?, ingredients: List<IngredientInRecipeEntity>): Observable<Boolean>
    fun deleteIngredient(ingredient: IngredientEntity): Observable<Boolean>
    fun saveRecipe(recipeEntity: RecipeEntity): Observable<Long>
    fun getRecipe(recipeId: Long): Observable<RecipeEntity>
    fun deleteRecipe(recipeEntity: RecipeEntity): Observable<Boolean>
    fun deleteRecipeById(recipeId: Long): Observable<Boolean>
}
