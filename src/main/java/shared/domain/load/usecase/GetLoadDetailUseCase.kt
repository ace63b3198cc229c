/*
 * Joins app.usecase.GetLoadDetailUseCase, which gets the scheduler provider and the repository,
 * with the domain.shared.core.usecase interface, so one injected instance serves callers of either
 * type.
 */
package shared.domain.load.usecase

import app.core.SchedulerProvider
import app.data.LoadRepository
import app.entity.LoadEntity
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The load detail use case under both names the view models take it by.
 */
class GetLoadDetailUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    loadRepository: LoadRepository
) : app.usecase.GetLoadDetailUseCase(schedulerProvider, loadRepository),
    domain.shared.core.usecase.GetLoadDetailUseCase {

    /**
     * The interface's entry point reads the load from the base class's loadRepository by id and
     * adds no scheduling or mapping of its own.
     */
    override fun buildUseCaseObservable(params: domain.shared.core.usecase.GetLoadDetailUseCase.Params): Observable<LoadEntity> =
        loadRepository.getLoad(params.loadId)
}
