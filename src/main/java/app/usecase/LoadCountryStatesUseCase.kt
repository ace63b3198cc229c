/*
 * Fetches the repository's catalog categories, typed as language entities, for the base use case
 * to run.
 */
package app.usecase

import app.core.SchedulerProvider
import app.data.CatalogRepository
import app.entity.LanguageEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Emits the languages offered on the sign-up form.
 */
class LoadCountryStatesUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val catalogRepository: CatalogRepository
) : ObservableUseCase<LoadCountryStatesUseCase.CountryStatesParams, List<LanguageEntity>>(schedulerProvider) {

    /**
     * The list comes straight from getCatalogCategories; nothing is filtered or mapped here.
     */
    override fun buildUseCaseObservable(params: CountryStatesParams): Observable<List<LanguageEntity>> =
        catalogRepository.getCatalogCategories()

    /**
     * Holds no values; any instance gives the same request.
     */
    class CountryStatesParams
}
