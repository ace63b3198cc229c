/*
 * Stores the given ration list as the sync repository's pending items and emits the same list
 * back. From then on, LoadAnimalGroups returns this list instead of rebuilding from groups and
 * loads. LoadRecap reads it too.
 */
package app.recap.navigation.usecase

import app.core.SchedulerProvider
import app.data.SyncRepository
import app.entity.DefaultRationEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class SaveDefaultRations @Inject constructor(
        schedulerProvider: SchedulerProvider,
        private val syncRepository: SyncRepository
) : ObservableUseCase<SaveDefaultRations.Params, List<DefaultRationEntity>>(schedulerProvider) {

    class Params(
            val defaultRations: List<DefaultRationEntity>
    )

    override fun buildObservable(params: Params): Observable<List<DefaultRationEntity>> {
        syncRepository.setPendingItems(params.defaultRations)
        return Observable.just(params.defaultRations)
    }
}
