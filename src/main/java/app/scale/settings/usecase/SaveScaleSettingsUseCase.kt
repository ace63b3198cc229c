/*
 * Hands a list of setting entities to the device repository to save and passes the repository's
 * Boolean stream through unchanged; Params only wraps that list.
 */
package app.scale.settings.usecase

import app.core.SchedulerProvider
import app.usecase4.ObservableUseCase
import app.entity.SettingEntity
import app.data.DeviceRepository
import io.reactivex.Observable

open class SaveScaleSettingsUseCase(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<SaveScaleSettingsUseCase.Params, Boolean>(schedulerProvider) {

    override fun buildObservable(params: Params): Observable<Boolean> =
        scaleRepository.saveSettings(params.settings)

    data class Params(val settings: List<SettingEntity>)
}
