/*
 * Passes the chosen value to setSyncInterval and emits the same value back to the caller.
 */
package app.recap.navigation.usecase

import app.core.SchedulerProvider
import app.data.SyncRepository
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class SetUnityOfMeasure @Inject constructor(
        schedulerProvider: SchedulerProvider,
        private val syncRepository: SyncRepository
) : ObservableUseCase<SetUnityOfMeasure.Params, Int>(schedulerProvider) {

    class Params(
            val unityOfMeasure: Int?
    )

    override fun buildObservable(params: Params): Observable<Int> {
        /**
         * A null choice is both stored and emitted as -1, so the stream always carries a plain
         * Int.
         */
        syncRepository.setSyncInterval(params.unityOfMeasure ?: -1)
        return Observable.just(params.unityOfMeasure ?: -1)
    }
}
