/*
 * Hands one translator to each vocabulary widget it is asked to bind. The Provider builds that
 * translator once from the attached component and gives every binder it creates the same instance.
 */
package com.android.core.view.base

import app.inject.attached.AttachedComponent

/**
 * The ViewBinder the application hands out: gives each Vocabulary widget a translator backed by
 * the vocabulary use case.
 */
class VocabularyBinder(private val translator: VocabularyTranslator) : ViewBinder {

    override fun bindEditText(editText: VocabularyEditText) {
        editText.translator = translator
    }

    override fun bindTextView(textView: VocabularyTextView) {
        textView.translator = translator
    }

    class Provider(vocabularyUseCase: AttachedComponent) : ViewBinder.ViewBinderProvider {
        private val translator = VocabularyTranslator(vocabularyUseCase)

        override fun createBinder(): ViewBinder = VocabularyBinder(translator)
    }
}
