/*
 * Loads and saves default rations per animal group through two use cases, converting between
 * AnimalGroupEntity lists and DefaultRationUiModel lists. A load maps the use case result and
 * hands the stream to addDisposable with defaultRationsState. A save converts the given UI models
 * to domain form, runs the save use case, maps the returned entities back and pairs that stream
 * with rationsListState, so the two calls use separate states.
 */
package app.sync.presenter

import app.core.SchedulerProvider
import app.entity.AnimalGroupEntity
import app.recap.model.DefaultRationUiModel
import app.recap.model.toDomainAnimalGroups
import app.recap.model.toUiAnimalGroups
import app.recap.navigation.usecase.LoadAnimalGroups
import app.recap.navigation.usecase.SaveDefaultRations
import app.viewmodel.RxViewModel
import resource.Resource

open class DefaultRationsPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val getDefaultRationsForSyncUseCase: LoadAnimalGroups,
    private val setDefaultRationsForSyncUseCase: SaveDefaultRations
) : RxViewModel(schedulerProvider) {

    /** Holds the default rations (by animal group) for the use case. */
    val defaultRationsState = Resource<List<DefaultRationUiModel>>()

    /** Holds the list rations (by animal group) for the use case. */
    val rationsListState = Resource<List<DefaultRationUiModel>>()

    fun loadDefaultRations() {
        val getDefaultRationsSingle = getDefaultRationsForSyncUseCase
            .execute(LoadAnimalGroups.Params())
            .map { (defaultRations, _) ->
                mapDefaultRations(defaultRations)
            }

        addDisposable(getDefaultRationsSingle, defaultRationsState)
    }

    fun saveDefaultRations(defaultRations: List<DefaultRationUiModel>?) {
        val setDefaultRationsSingle = setDefaultRationsForSyncUseCase
            .execute(
                SaveDefaultRations.Params(
                    defaultRations = if (defaultRations == null) {
                        emptyList()
                    } else {
                        defaultRations.toDomainAnimalGroups()
                    }
                )
            )
            .map { rations ->
                mapRationsToUiModels(rations)
            }

        addDisposable(setDefaultRationsSingle, rationsListState)
    }

    private fun mapDefaultRations(defaultRations: List<AnimalGroupEntity>): List<DefaultRationUiModel> {
        return defaultRations.toUiAnimalGroups()
    }

    private fun mapRationsToUiModels(rations: List<AnimalGroupEntity>): List<DefaultRationUiModel> {
        return rations.toUiAnimalGroups()
    }
}
