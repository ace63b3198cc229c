/*
 * Loads the stored unit-of-measure code through its use case and pairs the Int result with the
 * public unityOfMeasureState. No mapping beyond the identity is done.
 */
package app.sync.presenter

import app.core.SchedulerProvider
import app.recap.navigation.usecase.LoadUnityOfMeasure
import app.recap.navigation.usecase.SetUnityOfMeasure
import app.viewmodel.RxViewModel
import resource.Resource

open class UnityOfMeasurePresenter(
    private val schedulerProvider: SchedulerProvider,
    private val setUnityOfMeasureForSyncUseCase: SetUnityOfMeasure,
    private val getUnityOfMeasureForSyncUseCase: LoadUnityOfMeasure
) : RxViewModel(schedulerProvider) {

    /** The input mixer unity of measure for the use case. */
    private val unityOfMeasureSaveState = Resource<Int>()

    val unityOfMeasureState = Resource<Int>()

    fun loadUnityOfMeasure() {
        val getUnityOfMeasureSingle = getUnityOfMeasureForSyncUseCase
            .execute(LoadUnityOfMeasure.Params())
            .map { unityEntity ->
                returnInteger(unityEntity)
            }

        addDisposable(getUnityOfMeasureSingle, unityOfMeasureState)
    }

    // Mappers

    private fun returnInteger(unityCode: Int) = unityCode
}
