/*
 * Passes only params.recipeId to RecipeRepository.getRecipe and returns its Observable as it is,
 * so errors and threading come from the repository.
 */
package core.domain.usecase

import app.data.RecipeRepository
import app.entity.RecipeEntity
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Emits the stored recipe with the given id, with its ingredients. The load id is carried for
 * callers that have one; the recipe is read by its own id.
 */
open class GetRecipeDetailUseCase @Inject constructor(
    private val recipeRepository: RecipeRepository
) {
    fun execute(params: Params): Observable<RecipeEntity> = recipeRepository.getRecipe(params.recipeId)

    data class Params(val recipeId: Long, val loadId: Long?)
}
