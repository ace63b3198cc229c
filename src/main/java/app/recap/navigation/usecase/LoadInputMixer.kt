/*
 * Emits the input mixer state stored in the sync repository, read once when buildObservable runs,
 * or a newly constructed InputMixerEntity when nothing is stored.
 */
package app.recap.navigation.usecase

import app.core.SchedulerProvider
import app.data.SyncRepository
import app.entity.InputMixerEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class LoadInputMixer @Inject constructor(
        schedulerProvider: SchedulerProvider,
        private val syncRepository: SyncRepository
) : ObservableUseCase<LoadInputMixer.Params, InputMixerEntity>(schedulerProvider) {

    class Params
    override fun buildObservable(params: Params): Observable<InputMixerEntity> {
        return Observable.just(syncRepository.getSyncState() ?: InputMixerEntity())
    }
}
