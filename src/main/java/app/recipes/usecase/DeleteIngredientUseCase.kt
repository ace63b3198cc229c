/*
 * Deletes one ingredient through RecipeRepository and returns its Boolean stream as is; no id
 * check or mapping happens here.
 */
package app.recipes.usecase

import app.core.SchedulerProvider
import app.data.RecipeRepository
import app.entity.IngredientEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class DeleteIngredientUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val recipeRepository: RecipeRepository
) : ObservableUseCase<DeleteIngredientUseCase.Params, Boolean>(schedulerProvider) {
    override fun execute(params: Params): Observable<Boolean> {
        return recipeRepository.deleteIngredient(params.ingredient)
    }

    data class Params(val ingredient: IngredientEntity)
}
