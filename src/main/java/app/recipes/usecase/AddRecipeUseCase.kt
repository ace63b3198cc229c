/*
 * Saves a recipe and then its ingredients, emitting a Boolean for the whole operation. The id from
 * saveRecipe flows into saveIngredients, which writes it onto the recipe and hands the ingredient
 * list to AddIngredientsToRecipeUseCase, whose Boolean becomes the result.
 */
package app.recipes.usecase

import app.core.SchedulerProvider
import app.data.RecipeRepository
import app.entity.RecipeEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import io.reactivex.ObservableSource
import javax.inject.Inject

class AddRecipeUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val recipeRepository: RecipeRepository,
    private val addIngrendientToRecipeUseCase: AddIngredientsToRecipeUseCase
) : ObservableUseCase<AddRecipeUseCase.Params, Boolean>(schedulerProvider) {

    override fun execute(params: Params): Observable<Boolean> {
        return recipeRepository.saveRecipe(params.recipe)
            .doOnError { handleAddRecipeError(it) }
            .doOnNext { isRecipeIdValid(it) }
            .flatMap { saveIngredients(params, it) }
            .doOnError { handleIngredientsError(it) }
            .doOnNext { onRecipeSaved(it) }
    }

    private fun onRecipeSaved(it: Boolean) {

    }

    private fun saveIngredients(params: Params, recipeID: Long): ObservableSource<Boolean> {
        // An id of -1 means the recipe row was not stored, so ingredients are skipped.
        if (recipeID == -1L) return Observable.just(false)
        // This changes the caller's RecipeEntity, which keeps the new id afterwards.
        params.recipe.id = recipeID
        // The inner return exits saveIngredients directly; null ingredients yield false.
        return params.recipe.ingredients?.let { ingredients ->
            return addIngrendientToRecipeUseCase.execute(
                AddIngredientsToRecipeUseCase.Params(
                    params.recipe.id, ingredients
                )
            )
        } ?: Observable.just(false)
    }

    private fun handleIngredientsError(it: Throwable?) {

    }


    private fun handleAddRecipeError(it: Throwable?) {

    }

    private fun isRecipeIdValid(it: Long) {

    }


    data class Params(val recipe: RecipeEntity)
}
