package app.dao

import app.entity.GroupEntity
import app.entity.IngredientEntity
import app.entity.IngredientInRecipeEntity
import app.entity.LoadEntity
import app.entity.RecipeEntity
import io.reactivex.Observable
import j.a.u

interface IngredientDao
{
    // Inserts report a Long, while updates and deletes report a Boolean.
    fun insertGroup(group:GroupEntity):Observable<Long>
    // The id is nullable here; how a null id is handled is left to the implementation.
    fun getLoad(id:Long?):Observable<LoadEntity?>
    // Several lookups and the recipe-link operations return j.a.u instead of Observable, so they
    // compose differently.
    fun isLinked(loadId:Long?, recipeId:Long?):u<Boolean>
    fun deleteGroup(group:GroupEntity):Observable<Boolean>
    fun isIngredientUsed(ingredient:IngredientEntity):Observable<Boolean>
    fun getGroups():Observable<List<GroupEntity>>
    // The recipe id is passed on its own, separate from the ingredient entry it links to.
    fun insertIngredientInRecipe(recipeId:Long, ingredient:IngredientInRecipeEntity):u<Long>
    fun insertRecipe(recipe:RecipeEntity):Observable<Long>
    fun updateLoad(load:LoadEntity):Observable<Boolean>
    fun getRecipe(id:Long):u<RecipeEntity?>
    fun updateGroup(group:GroupEntity):Observable<Boolean>
    fun deleteIngredientFromRecipe(recipeId:Long, ingredientId:Long):u<Boolean>
    fun insertIngredient(ingredient:IngredientEntity):Observable<Long>
    fun getRecipes():Observable<List<RecipeEntity>>
    fun deleteRecipe(id:Long?):Observable<Boolean>
    fun getLoads():Observable<List<LoadEntity>>
    fun updateRecipe(recipe:RecipeEntity):Observable<Boolean>
    fun insertLoad(load:LoadEntity):Observable<Long>
    fun getIngredients():Observable<List<IngredientEntity>>
    fun isIngredientInRecipe(recipeId:Long?, ingredientId:Long?):u<Boolean>
}
