/*
 * Wraps the repository's vocabulary stream as an observable use case, with the scheduler provider
 * handed to the ObservableUseCase base.
 */
package app.inject.attached

import app.core.SchedulerProvider
import app.data.VocabularyRepository
import app.entity.VocabularyEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable

open class AttachedComponent(
    schedulerProvider: SchedulerProvider,
    private val vocabularyRepository: VocabularyRepository) :
    ObservableUseCase<AttachedComponent.Params, VocabularyEntity>(schedulerProvider) {

    override fun buildObservableUseCase(params: Params): Observable<VocabularyEntity> {
        // Passes forceUpdate through unchanged, adding no caching or transformation of its own.
        return vocabularyRepository.getVocabulary(params.forceUpdate)
    }

    data class Params(val forceUpdate: Boolean)
}
