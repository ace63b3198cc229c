package app.usecase3

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import shared.core.domain.contract.GetLastUpdateTimeContract
import app.data.LoadRepository
import java.util.Date

class GetLastUpdateTimeUseCase(schedulerProvider: SchedulerProvider,
                               private val loadRepository: LoadRepository)
    : ObservableUseCase<GetLastUpdateTimeContract.Params, Long>(schedulerProvider), GetLastUpdateTimeContract {

    override fun execute(params: GetLastUpdateTimeContract.Params) = loadRepository.getLastUpdate()
        .flatMap { it ->
            if (params.checkLoadFinished && !params.forceUpdate) {
                // When a finished-load check is asked for without forceUpdate, the current time
                // is saved as the last update and emitted once saveLastUpdate emits.
                val currentTimestamp = Date().time
                loadRepository.saveLastUpdate(currentTimestamp)
                    .map { currentTimestamp }
            } else {
                // Otherwise the last update time from the repository is emitted unchanged.
                Observable.just(it)
            }
        }
}
