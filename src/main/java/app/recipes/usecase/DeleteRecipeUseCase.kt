/*
 * Deletes a recipe by handing the whole RecipeEntity to RecipeRepository.deleteRecipe and
 * returning its Boolean stream; Params is a plain class, so two Params built from the same entity
 * are not equal.
 */
package app.recipes.usecase

import app.core.SchedulerProvider
import app.data.RecipeRepository
import app.entity.RecipeEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class DeleteRecipeUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val recipeRepository: RecipeRepository
) : ObservableUseCase<DeleteRecipeUseCase.Params, Boolean>(schedulerProvider) {

    override fun execute(params: Params): Observable<Boolean> {
        return recipeRepository.deleteRecipe(params.recipeEntity)
    }

    class Params(val recipeEntity: RecipeEntity)
}
