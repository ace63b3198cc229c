/*
 * Maps each ScaleEntity from the repository's deviceStatus stream to its mainText, giving a stream
 * of strings with one item per status update.
 */
package app.usecase2

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.entity.ScaleEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

class ScaleNameUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<ScaleNameUseCase.Params, String>(schedulerProvider) {

    class Params


    override fun buildUseCaseObservable(params: Params):
            Observable<String> {
        return scaleRepository.deviceStatus.map {
            toScaleName(it)
        }
    }

    /**
     * Returns mainText as it is; consecutive identical texts are not dropped here.
     */
    private fun toScaleName(it: ScaleEntity): String {
        return it.mainText
    }
}
