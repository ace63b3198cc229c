/*
 * Loads vocabulary through the use case and publishes results into two Resource holders via
 * addDisposable: loadVocabulary maps each emitted entity to one formatted string for
 * vocabularyText, while refreshVocabulary forces a reload and passes the whole entity to
 * vocabularyState.
 */
package com.android.core.view.base

import app.core.SchedulerProvider
import resource.Resource
import app.viewmodel.RxViewModel
import app.inject.attached.AttachedComponent
import app.entity.VocabularyEntity

class VocabularyViewModel(private val schedulerProvider: SchedulerProvider, private val vocabularyUseCase: AttachedComponent) : RxViewModel(schedulerProvider) {

    val vocabularyText: Resource<String> = Resource<String>()

    val vocabularyState: Resource<VocabularyEntity> = Resource<VocabularyEntity>()

    fun loadVocabulary(key: String, isForced: Boolean = false, args: Array<Any>? = null) {
        // isForced goes straight into the use-case params, and the map runs once per emitted
        // entity.
        val observable = vocabularyUseCase.execute(
                AttachedComponent.Params(isForced)).map { entity -> lookupFormatted(key, args, entity) }
        addDisposable(observable, vocabularyText)
    }

    // Falls back to the key itself when no translation exists, then applies the format arguments.
    private fun lookupFormatted(key: String, args: Array<Any>?, it: VocabularyEntity): String {
        var value = key
        it.vocabulary.values[key]?.let {
            value = it
        }
        args?.let {
            // This also runs when the key was not found, so the key itself becomes the format
            // pattern, and a specifier without a matching argument throws.
            value = String.format(value, *it)
        }
        return value
    }

    /**
     * Forces a vocabulary reload and publishes the result to [vocabularyState].
     */
    fun refreshVocabulary() {
        val observable = vocabularyUseCase.execute(
                AttachedComponent.Params(true))
        addDisposable(observable, vocabularyState)
    }
}
