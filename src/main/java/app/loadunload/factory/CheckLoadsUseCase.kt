package app.loadunload.factory

import app.core.SchedulerProvider
import app.data.LoadRepository
import app.usecase4.ObservableUseCase
import io.reactivex.Observable

/**
 * Clears the stored current load and unload by writing empty strings; the combined result is true
 * only when both writes report success.
 */
class CheckLoadsUseCase(
    schedulerProvider: SchedulerProvider,
    private val loadRepository: LoadRepository
) : ObservableUseCase<CheckLoadsUseCase.Params, Boolean>(schedulerProvider) {

    override fun buildObservable(params: Params): Observable<Boolean> {
        // Stores an empty load and unload; emits true only if both writes succeed.
        return Observable.zip(
            loadRepository.setCurrentLoad(""),
            loadRepository.setCurrentUnload("")
        ) { t1: Boolean, t2: Boolean -> t1 && t2 }
    }

    class Params
}
