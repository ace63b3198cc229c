/*
 * Gathers the stored mixer state, ingredient queue, pending rations and syncing flag into one
 * RecapEntity. All are read from the sync repository when buildObservable runs and emitted once.
 */
package app.recap.navigation.usecase

import app.core.SchedulerProvider
import app.data.SyncRepository
import app.entity.RecapEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class LoadRecap @Inject constructor(
        schedulerProvider: SchedulerProvider,
        private val syncRepository: SyncRepository
) : ObservableUseCase<LoadRecap.Params, RecapEntity>(schedulerProvider) {

    class Params

    override fun buildObservable(params: Params): Observable<RecapEntity> {

        val inputMixer = syncRepository.getSyncState()
        val ingredients = syncRepository.getSyncQueue() ?: emptyList()
        // Groups without rations are dropped, and a missing list becomes empty, as the ingredient
        // queue does, while inputMixer is passed on possibly null.
        val defaultRations = syncRepository.getPendingItems()?.filter { !it.rationList.isEmpty() } ?: emptyList()
        val isSyncing = syncRepository.isSyncing()

        return Observable.just(RecapEntity(inputMixer, ingredients, defaultRations,isSyncing))
    }
}
