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
        // Stores params.loadId as the last update time and emits whether it was stored.
        return loadRepository.saveLastUpdate(params.loadId).map { it == true }
    }
}
