/*
 * Returns the ingredient list. It serves the copy held in the sync queue when there is one.
 * Otherwise it fetches from the ingredient repository and stores each emitted list in that queue,
 * so later calls and LoadRecap read the stored list.
 */
package app.recap.navigation.usecase

import app.core.SchedulerProvider
import app.data.IngredientRepository
import app.data.SyncRepository
import app.entity.IngredientEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class LoadIngredients @Inject constructor(
        schedulerProvider: SchedulerProvider,
        private val ingredientRepository: IngredientRepository,
        private val syncRepository: SyncRepository
) : ObservableUseCase<LoadIngredients.Params, List<IngredientEntity>>(schedulerProvider) {

    class Params

    override fun buildObservable(params: Params): Observable<List<IngredientEntity>> {
        // Any non-null queue, even an empty one, skips the repository fetch entirely.
        syncRepository.getSyncQueue()?.let {
            return Observable.just(it)
        }
        return ingredientRepository.getIngredients().map { saveIngredients(it) }
    }

    private fun saveIngredients(ingredientEntities: List<IngredientEntity>): List<IngredientEntity> {
        syncRepository.setSyncQueue(ingredientEntities)
        return ingredientEntities
    }
}
