/*
 * Passes a recipe id and its ingredient list straight to the recipe repository and returns its
 * Boolean stream unchanged; AddRecipeUseCase calls execute directly once it has stored the recipe
 * and assigned its id.
 */
package app.recipes.usecase

import app.core.SchedulerProvider
import app.data.RecipeRepository
import app.entity.IngredientInRecipeEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class AddIngredientsToRecipeUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val recipeRepository: RecipeRepository
) : ObservableUseCase<AddIngredientsToRecipeUseCase.Params, Boolean>(schedulerProvider) {

    override fun execute(params: Params): Observable<Boolean> {
        return recipeRepository.saveRecipeIngredients(
            params.recipeId,
            params.ingredientInRecipeEntityList
        )
    }


    /**
     * recipeId is nullable and is forwarded as is, so a null id reaches saveRecipeIngredients
     * without any check here.
     */
    data class Params(
        val recipeId: Long?,
        val ingredientInRecipeEntityList: List<IngredientInRecipeEntity>
    )
}
