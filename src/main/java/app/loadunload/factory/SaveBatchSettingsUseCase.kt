/*
 * Passes the given batch settings list to the repository's save call and returns its Boolean
 * result stream unchanged; the list is neither checked nor copied here, so an empty list goes
 * through as is.
 */
package app.loadunload.factory

import app.core.SchedulerProvider
import app.data.BatchSettingsRepository
import app.entity.BatchSettingEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable

class SaveBatchSettingsUseCase(
    schedulerProvider: SchedulerProvider,
    private val batchSettingsRepository: BatchSettingsRepository
) : ObservableUseCase<SaveBatchSettingsUseCase.Params, Boolean>(schedulerProvider) {

    override fun buildObservable(params: Params): Observable<Boolean> {
        return batchSettingsRepository.saveBatchSettings(params.batchSettings)
    }

    data class Params(val batchSettings: List<BatchSettingEntity>)
}
