/*
 * Fetches one recipe through the recipe repository for the base use case, keyed by recipeId alone.
 */
package app.usecase

import app.core.SchedulerProvider
import app.data.RecipeRepository
import app.entity.RecipeEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Emits the stored recipe with the given id, with its ingredients. The load id is carried for
 * callers that have one; the recipe is read by its own id.
 */
class GetRecipeDetailUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val recipeRepository: RecipeRepository
) : ObservableUseCase<GetRecipeDetailUseCase.Params, RecipeEntity>(schedulerProvider) {

    override fun buildUseCaseObservable(params: Params): Observable<RecipeEntity> =
        recipeRepository.getRecipe(params.recipeId)

    /**
     * recipeId is non-null, unlike the nullable loadId, so a recipe can only be requested with a
     * concrete id.
     */
    data class Params(val recipeId: Long, val loadId: Long?)
}
