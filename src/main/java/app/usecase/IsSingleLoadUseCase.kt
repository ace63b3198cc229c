/*
 * Reports the repository's pending-loads flag through the base use case, either via the base entry
 * points or via buildObservable2.
 */
package app.usecase

import app.core.SchedulerProvider
import app.data.LoadRepository
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Emits whether the signed-in user needs a sync, that is whether loads are still pending.
 */
class IsSingleLoadUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val loadRepository: LoadRepository
) : ObservableUseCase<IsUserLoggedParams, Boolean>(schedulerProvider) {

    override fun buildUseCaseObservable(params: IsUserLoggedParams): Observable<Boolean> =
        loadRepository.hasPendingLoads()

    /**
     * Goes through the base class's execute, so whatever execute adds around
     * buildUseCaseObservable applies here too.
     */
    fun buildObservable2(params: IsUserLoggedParams): Observable<Boolean> = execute(params)
}
