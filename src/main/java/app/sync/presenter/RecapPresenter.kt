/*
 * Drives the last sync step: it loads a recap and maps it to RecapUiModel, and it triggers two
 * upload use cases whose results are paired with separate Boolean states. Each call stands alone,
 * and the code sets no order between postParams, postSyncData and loadRecap.
 */
package app.sync.presenter

import app.core.SchedulerProvider
import app.entity.RecapEntity
import app.recap.model.RecapUiModel
import app.recap.model.toUiRecap
import app.recap.navigation.usecase.LoadRecap
import app.recap.navigation.usecase.SyncFarmSettings
import app.recap.navigation.usecase.SyncFarmUser
import app.viewmodel.RxViewModel
import resource.Resource

open class RecapPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val getRecapForSyncUseCase: LoadRecap,
    private val postSyncDataUseCase: SyncFarmSettings,
    private val postParamsUseCase: SyncFarmUser
) : RxViewModel(schedulerProvider) {

    /** Holds the recap for the sync. */
    val recapState = Resource<RecapUiModel>()

    val syncDataState = Resource<Boolean>()

    val postParamsState = Resource<Boolean>()

    fun postParams() {
        // The use case result goes to addDisposable without mapping, so its type must match
        // postParamsState.
        addDisposable(postParamsUseCase.execute(SyncFarmUser.Params()), postParamsState)
    }

    fun postSyncData() {
        addDisposable(postSyncDataUseCase.execute(SyncFarmSettings.Params()), syncDataState)
    }

    fun loadRecap() {
        val getRecapSingle = getRecapForSyncUseCase
            .execute(LoadRecap.Params())
            .map { recapEntity ->
                mapRecap(recapEntity)
            }

        addDisposable(getRecapSingle, recapState)
    }

    // Mappers

    private fun mapRecap(recapEntity: RecapEntity) = recapEntity.toUiRecap()
}
