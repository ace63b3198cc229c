package app.dao

import app.entity.GroupEntity
import app.entity.IngredientEntity
import app.entity.IngredientInRecipeEntity
import app.entity.LoadEntity
import app.entity.RecipeEntity
import io.reactivex.Observable
import io.reactivex.Single

interface IngredientDao
{
    // Inserts report a Long, while link changes and deletes report a Boolean.
    fun insertGroup(groupEntity:GroupEntity):Observable<Long>
    // The id is nullable here; a null id reads the placeholder load -1.
    fun observeLoad(loadId:Long?):Observable<LoadEntity>
    // Several lookups and the recipe-link operations return Single instead of Observable, so they
    // compose differently.
    fun deleteRecipeFromLoad(recipeId:Long?, loadId:Long?):Single<Boolean>
    fun deleteGroup(groupEntity:GroupEntity):Observable<Boolean>
    fun isIngredientUsed(ingredient:IngredientEntity):Observable<Boolean>
    fun getAllGroups():Observable<List<GroupEntity>>
    // The recipe id is passed on its own, separate from the ingredient entry it links to.
    fun addIngredientToRecipe(recipeId:Long, ingredientInRecipeEntity:IngredientInRecipeEntity):Single<Long>
    fun insertRecipe(recipeEntity:RecipeEntity):Observable<Long>
    fun saveLoadAndGroups(loadEntity:LoadEntity):Observable<Boolean>
    fun getRecipe(recipeId:Long):Single<RecipeEntity>
    fun groupExists(groupEntity:GroupEntity):Observable<Boolean>
    fun deleteIngredientFromRecipe(recipeId:Long, ingredientId:Long):Single<Boolean>
    fun insertIngredient(ingredientEntity:IngredientEntity):Observable<Long>
    fun getAllRecipes():Observable<List<RecipeEntity>>
    fun deleteLoad(loadId:Long?):Observable<Boolean>
    fun getAllLoads():Observable<List<LoadEntity>>
    fun isRecipeInUse(recipeEntity:RecipeEntity):Observable<Boolean>
    fun createLoad(loadEntity:LoadEntity):Observable<Long>
    fun getAllIngredients():Observable<List<IngredientEntity>>
    fun deleteGroupFromLoad(groupId:Long?, loadId:Long?):Single<Boolean>
}
