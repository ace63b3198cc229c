/*
 * Exposes two catalog streams: items as CountryEntity lists and categories as LanguageEntity
 * lists.
 */
package app.data

import app.entity.CountryEntity
import app.entity.LanguageEntity
import io.reactivex.Observable

interface CatalogRepository : BaseRepository {

    fun getCatalogItems(): Observable<List<CountryEntity>>

    fun getCatalogCategories(): Observable<List<LanguageEntity>>
}
