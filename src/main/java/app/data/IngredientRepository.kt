/*
 * Declares ingredient storage: saving one ingredient yields a Long, and reads return all
 * ingredients or those tied to one recipe id.
 */
package app.data

import io.reactivex.Observable
import app.entity.IngredientEntity
import app.entity.IngredientInRecipeEntity

interface IngredientRepository : BaseRepository {
    fun saveIngredient(ingredient: IngredientEntity): Observable<Long>
    fun getIngredients(): Observable<List<IngredientEntity>>
    fun getRecipeIngredients(recipeId: Long): Observable<List<IngredientInRecipeEntity>>
}
