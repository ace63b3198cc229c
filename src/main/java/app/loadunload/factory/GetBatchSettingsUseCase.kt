/*
 * Returns the repository's batch settings stream unchanged; Params carries nothing, and scheduling
 * is left to the ObservableUseCase base using the given SchedulerProvider.
 */
package app.loadunload.factory

import app.core.SchedulerProvider
import app.data.BatchSettingsRepository
import app.entity.BatchSettingEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable

class GetBatchSettingsUseCase(
    schedulerProvider: SchedulerProvider,
    private val batchSettingsRepository: BatchSettingsRepository
) : ObservableUseCase<GetBatchSettingsUseCase.Params, List<BatchSettingEntity>>(schedulerProvider) {

    override fun buildObservable(params: Params): Observable<List<BatchSettingEntity>> {
        return batchSettingsRepository.batchSettings
    }

    class Params
}
