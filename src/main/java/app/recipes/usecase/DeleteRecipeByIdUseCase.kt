/*
 * Deletes a recipe given only its id, forwarding that id to RecipeRepository.deleteRecipeById and
 * returning the Boolean stream unchanged.
 */
package app.recipes.usecase

import app.core.SchedulerProvider
import app.data.RecipeRepository
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class DeleteRecipeByIdUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val recipeRepository: RecipeRepository
) : ObservableUseCase<DeleteRecipeByIdUseCase.Params, Boolean>(schedulerProvider) {
    override fun execute(params: Params): Observable<Boolean> {
        return recipeRepository.deleteRecipeById(params.id)
    }

    data class Params(val id: Long)
}
