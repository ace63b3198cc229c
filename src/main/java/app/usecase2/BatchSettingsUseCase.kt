/*
 * Use case that takes no input and exposes the repository's deviceName stream of strings unchanged
 * through the ObservableUseCase base class.
 */
package app.usecase2

import app.core.SchedulerProvider
import app.data.BatchSettingsRepository
import app.data.DeviceRepository
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class BatchSettingsUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository,
    private var batchSettingsRepository: BatchSettingsRepository
) : ObservableUseCase<BatchSettingsUseCase.Params, String>(schedulerProvider) {

    /**
     * Params carries no data; callers pass an empty instance.
     */
    class Params

    override fun buildUseCaseObservable(params: Params):
            Observable<String> {
        return scaleRepository.deviceName
    }
}
