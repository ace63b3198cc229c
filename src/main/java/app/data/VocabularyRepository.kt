/*
 * Declares a single vocabulary read that takes a refresh flag.
 */
package app.data

import io.reactivex.Observable
import app.entity.VocabularyEntity

interface VocabularyRepository : BaseRepository {
    fun getVocabulary(refresh: Boolean): Observable<VocabularyEntity>
}
