/*
 * Emits the Int returned by getSyncCount, read once when buildObservable runs rather than at
 * subscription. Its Params carry no data.
 */
package app.recap.navigation.usecase

import app.core.SchedulerProvider
import app.data.SyncRepository
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class LoadUnityOfMeasure @Inject constructor(
        schedulerProvider: SchedulerProvider,
        private val syncRepository: SyncRepository
) : ObservableUseCase<LoadUnityOfMeasure.Params, Int>(schedulerProvider) {

    class Params

    override fun buildObservable(params: Params): Observable<Int> {
        return Observable.just(syncRepository.getSyncCount())
    }
}
