/*
 * Keeps vocabulary in memory and in ConfigDao, fetching from BatchDao on refresh or when the local
 * read fails. Every fetched or locally read copy is saved back through ConfigDao.
 */
package app.data

import io.reactivex.Observable
import app.dao.BatchDao
import app.dao.ConfigDao
import app.entity.VocabularyEntity

open class VocabularyRepositoryImpl(
    private val remoteDataSource: BatchDao,
    private val preferenceDataSource: ConfigDao,
) : VocabularyRepository {

    private var cachedVocabulary: VocabularyEntity? = null

    override fun getVocabulary(refresh: Boolean): Observable<VocabularyEntity> {
        return if (refresh) {
            // On refresh, the memory copy is replaced before saving, and the caller gets what
            // saveVocabulary emits.
            remoteDataSource.getVocabulary()
                .doOnNext {
                    cachedVocabulary = it
                }
                .flatMap {
                    preferenceDataSource.saveVocabulary(it)
                }
        } else {
            val vocabulary = cachedVocabulary
            if (vocabulary == null) {
                // A failed local read falls back to the remote copy. The value cached is whatever
                // saveVocabulary emits, set after the save.
                preferenceDataSource.getVocabulary()
                    .onErrorResumeNext { t: Throwable -> remoteDataSource.getVocabulary() }
                    .flatMap {
                        preferenceDataSource.saveVocabulary(it)
                    }
                    .doOnError {
                    }
                    .doOnNext {
                        cachedVocabulary = it
                    }
            } else {
                Observable.just(vocabulary)
            }
        }
    }
}
