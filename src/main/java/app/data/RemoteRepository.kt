/*
 * Implements CatalogRepository by passing the country and language list requests straight to
 * BatchDao, with no change to the results.
 */
package app.data

import io.reactivex.Observable
import app.dao.BatchDao
import app.entity.CountryEntity
import app.entity.LanguageEntity

open class RemoteRepository(private val remoteDataSource: BatchDao) : CatalogRepository {

    private var cache = mutableMapOf<String, List<Any>>()

    override fun getCatalogItems(): Observable<List<CountryEntity>> {
        return remoteDataSource.getCatalogItems()
    }

    override fun getCatalogCategories(): Observable<List<LanguageEntity>> {
        return remoteDataSource.getCatalogCategories()
    }
}
