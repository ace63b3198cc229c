/*
 * Removes the link between a load and its recipe by passing the recipe id and the load id to
 * LoadRepository.deleteRecipeFromLoad, then turns that result into an Observable.
 */
package app.recipes.usecase

import app.core.SchedulerProvider
import app.data.LoadRepository
import app.entity.LoadEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class DeleteRecipeFromLoadUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val loadRepository: LoadRepository
) : ObservableUseCase<DeleteRecipeFromLoadUseCase.Params, Boolean>(schedulerProvider) {

    override fun execute(params: Params): Observable<Boolean> {
        // -1 when the load has no recipe or the recipe has no id
        var recipeId = -1L
        params.loadEntity.recipe?.let { loadRecipeEntity ->
            loadRecipeEntity.id?.let { recipeId = it }
        }
        // The load id is passed as is, with no null check; with no recipe, the call still runs
        // with recipeId -1.
        return loadRepository.deleteRecipeFromLoad(
            recipeId,
            params.loadEntity.id
        ).toObservable()
    }

    data class Params(val loadEntity: LoadEntity)
}
