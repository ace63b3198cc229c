package app.usecase3

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import shared.core.domain.contract.LoadStatusContract
import app.data.LoadRepository

class LoadStatusUseCase(schedulerProvider: SchedulerProvider,
                        private val loadRepository: LoadRepository) :
    ObservableUseCase<LoadStatusContract.Params, Boolean>(schedulerProvider), LoadStatusContract {

    override fun execute(params: LoadStatusContract.Params): Observable<Boolean> {
        // Emits whether the load with params.loadId has finished; the value and timing come from
        // LoadRepository.
        return loadRepository.isLoadFinished(params.loadId).map { it == true }
    }
}
