package app.inject.attached

import app.core.SchedulerProvider
import app.data.VocabularyRepository
import app.entity.VocabularyEntity
import app.usecase4.ObservableUseCase
import j.a.n_2

open class AttachedComponent(
    schedulerProvider: SchedulerProvider,
    private val vocabularyRepository: VocabularyRepository) :
    ObservableUseCase<AttachedComponent.Params, VocabularyEntity>(schedulerProvider) {

    /**
     * forceUpdate goes straight to the repository; Params adds no default or transformation.
     */
    override fun buildObservable(params: Params): n_2<VocabularyEntity> {
        return vocabularyRepository.getVocabulary(params.forceUpdate)
    }

    data class Params(val forceUpdate: Boolean)
}
