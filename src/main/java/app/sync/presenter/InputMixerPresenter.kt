package app.sync.presenter

import app.core.SchedulerProvider
import app.entity.InputMixerEntity
import app.recap.model.InputMixerUiModel
import app.recap.model.toDomainInputMixer
import app.recap.model.toUiInputMixer
import app.recap.navigation.usecase.LoadInputMixer
import app.recap.navigation.usecase.LoadUnityOfMeasure
import app.recap.navigation.usecase.SaveInputMixer
import app.recap.navigation.usecase.SetUnityOfMeasure
import app.viewmodel.RxViewModel
import resource.Resource

open class InputMixerPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val getInputMixerForSyncUseCase: LoadInputMixer,
    private val setInputMixerForSyncUseCase: SaveInputMixer,
    private val setUnityOfMeasureForSyncUseCase: SetUnityOfMeasure,
    private val getUnityOfMeasureForSyncUseCase: LoadUnityOfMeasure
) : RxViewModel(schedulerProvider) {

    /** The input mixer for the use case. */
    val mixerState = Resource<InputMixerUiModel>()

    /** The input mixer loaded for the use case. */
    val mixerSaveState = Resource<InputMixerUiModel>()

    /** The input mixer unity of measure for the use case. */
    private val unityOfMeasureState = Resource<Int>()

    /** The input mixer unity of measure for the use case. */
    private val unityOfMeasureSaveState = Resource<Int>()

    fun loadInputMixer() {
        val getInputMixerSingle = getInputMixerForSyncUseCase
            .execute(LoadInputMixer.Params())
            .map { mixerEntity ->
                mapMixerFromFetch(mixerEntity)
            }

        addDisposable(getInputMixerSingle, mixerSaveState)
    }

    fun saveInputMixer(mixerUiModel: InputMixerUiModel) {
        val setInputMixerSingle = setInputMixerForSyncUseCase
            .execute(
                SaveInputMixer.Params(
                    inputMixerEntity = mixerUiModel.toDomainInputMixer()
                )
            )
            .map { mixerEntity ->
                mapMixerFromSave(mixerEntity)
            }

        addDisposable(setInputMixerSingle, mixerState)
    }

    /**
     * Only the unit's integer code is sent; for example, Secondary sends 2 and Undefined sends -1,
     * which is passed on without any check.
     */
    fun saveUnityOfMeasure(unityOfMeasure: UnityOfMeasure) {
        val setUnityOfMeasureSingle = setUnityOfMeasureForSyncUseCase
            .execute(
                SetUnityOfMeasure.Params(unityOfMeasure.code)
            )
            .map { unityEntity ->
                returnInteger(unityEntity)
            }

        addDisposable(setUnityOfMeasureSingle, unityOfMeasureState)
    }

    // Mappers

    private fun mapMixerFromFetch(inputMixer: InputMixerEntity) = inputMixer.toUiInputMixer()
    private fun mapMixerFromSave(inputMixer: InputMixerEntity) = inputMixer.toUiInputMixer()

    private fun returnInteger(unityCode: Int) = unityCode
}
