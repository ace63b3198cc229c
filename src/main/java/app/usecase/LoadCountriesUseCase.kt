/*
 * Fetches the repository's catalog items, typed as country entities, for the base use case to run.
 */
package app.usecase

import app.core.SchedulerProvider
import app.data.CatalogRepository
import app.entity.CountryEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Emits the countries offered on the sign-up form.
 */
class LoadCountriesUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val catalogRepository: CatalogRepository
) : ObservableUseCase<LoadCountriesUseCase.CountriesParams, List<CountryEntity>>(schedulerProvider) {

    override fun buildUseCaseObservable(params: CountriesParams): Observable<List<CountryEntity>> =
        catalogRepository.getCatalogItems()

    /**
     * Carries no values; it exists only so the use case has a params type.
     */
    class CountriesParams
}
