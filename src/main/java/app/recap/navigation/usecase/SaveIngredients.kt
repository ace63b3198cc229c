/*
 * Writes the given ingredients into the sync queue and emits the same list. Once set,
 * LoadIngredients returns this list instead of fetching from the ingredient repository, and
 * LoadRecap includes it in the recap.
 */
package app.recap.navigation.usecase

import app.core.SchedulerProvider
import app.data.SyncRepository
import app.entity.IngredientEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class SaveIngredients @Inject constructor(
        schedulerProvider: SchedulerProvider,
        private val syncRepository: SyncRepository
) : ObservableUseCase<SaveIngredients.Params, List<IngredientEntity>>(schedulerProvider) {

    class Params(
            val ingredients: List<IngredientEntity>
    )

    override fun buildObservable(params: Params): Observable<List<IngredientEntity>> {
        syncRepository.setSyncQueue(params.ingredients)
        return Observable.just(params.ingredients)
    }
}
