/*
 * Binds VocabularyEditText and VocabularyTextView instances; ViewBinderProvider creates new
 * ViewBinder objects on request.
 */
package com.android.core.view.base

interface ViewBinder {

        fun bindEditText(editText: VocabularyEditText)
        fun bindTextView(textView: VocabularyTextView)

        interface ViewBinderProvider {
            fun createBinder(): ViewBinder
        }
}
