/*
 * Stores the given mixer entity as the sync state and emits it unchanged; LoadInputMixer and
 * LoadRecap later read this value. The write happens when buildObservable is called, before
 * anything subscribes.
 */
package app.recap.navigation.usecase

import app.core.SchedulerProvider
import app.data.SyncRepository
import app.entity.InputMixerEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class SaveInputMixer @Inject constructor(
        schedulerProvider: SchedulerProvider,
        private val syncRepository: SyncRepository
) : ObservableUseCase<SaveInputMixer.Params, InputMixerEntity>(schedulerProvider) {

    class Params(
           val inputMixerEntity: InputMixerEntity
    )

    override fun buildObservable(params: Params): Observable<InputMixerEntity> {
        syncRepository.setSyncState(params.inputMixerEntity)
        return Observable.just(params.inputMixerEntity)
    }
}
