/*
 * Serves ingredient calls from IngredientDao, passing saves and full reads straight through.
 */
package app.data

import io.reactivex.Observable
import app.dao.IngredientDao
import app.entity.IngredientEntity
import app.entity.IngredientInRecipeEntity

open class IngredientRepositoryImpl(
    private val localDataSource: IngredientDao
) : IngredientRepository {

    override fun saveIngredient(ingredient: IngredientEntity): Observable<Long> {
        return localDataSource.insertIngredient(ingredient)
    }

    override fun getIngredients(): Observable<List<IngredientEntity>> {
        return localDataSource.getAllIngredients()
    }

    override fun getRecipeIngredients(recipeId: Long): Observable<List<IngredientInRecipeEntity>> {
        // The recipe from getRecipe is turned into an Observable and mapped to its ingredients, so
        // callers see only that list; errors from the lookup pass through.
        return localDataSource.getRecipe(recipeId).toObservable().doOnError{}.doOnNext{}.map{it.ingredients}
    }

}
