/*
 * Deletes a load after first detaching its recipe and its groups. The load is read again by id;
 * the recipe link is removed when a recipe is set, and the group links are removed when the group
 * list is non-empty. Finally the load record itself is deleted, and the Boolean from deleteLoad is
 * the result.
 */
package app.recipes.usecase

import app.core.SchedulerProvider
import app.data.LoadRepository
import app.entity.LoadEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import io.reactivex.ObservableSource
import javax.inject.Inject

class DeleteLoadUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val loadRepository: LoadRepository,
    private val deleteRecipeFromLoadUseCase: DeleteRecipeFromLoadUseCase,
    private val deleteAllGroupsFromLoadUseCaseUseCase: DeleteAllGroupsFromLoadUseCase
) : ObservableUseCase<DeleteLoadUseCase.Params, Boolean>(schedulerProvider) {

    override fun execute(params: Params): Observable<Boolean> {
        return loadRepository.getLoad(params.loadEntity.id)
            .flatMap {
                deleteRecipeIfPresent(it)
            }
            .map { loadEntity ->
                deleteGroupsIfAny(loadEntity)
            }
            .flatMap { azaz ->
                deleteLoadRecord(params, azaz)
            }
    }

    private fun deleteLoadRecord(
        params: Params,
        azaz: Boolean
    ) = loadRepository.deleteLoad(params.loadEntity)

    private fun deleteGroupsIfAny(loadEntity: LoadEntity): Boolean {
        loadEntity.groups?.let {
            if (it.isNotEmpty()) {
                val deleteAllGroupsFromLoadUseCaseParam =
                    DeleteAllGroupsFromLoadUseCase.Params(loadEntity)
                // The nested use case is subscribed here on its own with empty handlers; its
                // outcome does not reach this chain, which moves straight on.
                deleteAllGroupsFromLoadUseCaseUseCase.execute(deleteAllGroupsFromLoadUseCaseParam).subscribe({}, {})
            }
        }

        return true
    }

    private fun deleteRecipeIfPresent(loadEntity: LoadEntity): ObservableSource<LoadEntity> {
        loadEntity.recipe?.let {
            val deleteRecipeFromLoadUseCaseParam = DeleteRecipeFromLoadUseCase.Params(loadEntity)
            deleteRecipeFromLoadUseCase.execute(deleteRecipeFromLoadUseCaseParam).subscribe({}, {})
        }
        return Observable.just(loadEntity)
    }

    /**
     * getLoad reads params.loadEntity.id, while deleteLoadRecord deletes params.loadEntity rather
     * than the fetched copy.
     */
    class Params(val loadEntity: LoadEntity)
}
