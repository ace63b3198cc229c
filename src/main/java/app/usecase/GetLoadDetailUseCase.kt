/*
 * Looks up one load through the repository for the base use case. The class is open and the
 * repository is protected, so subclasses can build other streams from it.
 */
package app.usecase

import app.core.SchedulerProvider
import app.data.LoadRepository
import app.entity.LoadEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Emits the stored load with the given id.
 */
open class GetLoadDetailUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    protected val loadRepository: LoadRepository
) : ObservableUseCase<GetLoadDetailUseCase.Params, LoadEntity>(schedulerProvider) {

    override fun buildUseCaseObservable(params: Params): Observable<LoadEntity> =
        loadRepository.getLoad(params.loadId)

    /**
     * The id is nullable and is passed through as is.
     */
    data class Params(val loadId: Long?)
}
