/*
 * Turns vocabulary keys into display text. translate maps each VocabularyEntity the use case emits
 * to the key's entry with args filled in. load subscribes to that stream for a view and passes
 * each text to a callback until a LifecycleOwner is destroyed. The companion helpers find that
 * owner and a binder from a view's context.
 */
package com.android.core.view.base

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.entity.VocabularyEntity
import app.inject.attached.AttachedComponent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Looks vocabulary keys up through the vocabulary use case for the Vocabulary widgets. A key with
 * no translation yields the key itself; args fill the format placeholders of the text.
 */
class VocabularyTranslator(private val vocabularyUseCase: AttachedComponent) {

    /**
     * Each emission of the use case is mapped on its own, so a later vocabulary emission yields a
     * new text for the same key; isForced is only passed through in Params.
     */
    fun translate(key: String, isForced: Boolean = false, args: Array<out Any>? = null): Observable<String> =
        vocabularyUseCase.execute(AttachedComponent.Params(isForced)).map { lookup(key, args, it) }

    /**
     * Delivers the text for key to onText while the owner lives; the subscription ends when the
     * owner is destroyed, and the returned disposable ends it earlier.
     */
    fun load(owner: LifecycleOwner?, key: String, isForced: Boolean, args: Array<out Any>?,
             onText: (String) -> Unit): Disposable {
        // Errors never reach the caller: on failure onText still runs once with the formatted key,
        // e.g. key "title" with no args gives "title".
        val disposable = translate(key, isForced, args).subscribe({ onText(it) }, { onText(format(key, args)) })
        // With a null owner nothing is observed, and only the returned disposable stops delivery.
        owner?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    disposable.dispose()
                    // Removing the observer keeps the destroyed owner's lifecycle from holding on
                    // to this callback.
                    source.lifecycle.removeObserver(this)
                }
            }
        })
        return disposable
    }

    private fun lookup(key: String, args: Array<out Any>?, entity: VocabularyEntity): String =
        format(entity.vocabulary.values[key] ?: key, args)

    /**
     * Args are applied only when present: "%d items" with [3] gives "3 items", while a null or
     * empty array leaves the text as it is, percent signs included.
     */
    private fun format(text: String, args: Array<out Any>?): String =
        if (args.isNullOrEmpty()) text else String.format(text, *args)

    companion object {
        /**
         * The lifecycle owner a view's context stands for (its activity), unwrapping theme
         * wrappers; null when the view lives outside one.
         */
        fun lifecycleOwnerOf(context: Context?): LifecycleOwner? {
            var current = context
            while (current != null) {
                if (current is LifecycleOwner) return current
                // A context that is neither an owner nor a ContextWrapper ends the walk with null.
                current = (current as? ContextWrapper)?.baseContext
            }
            return null
        }

        /**
         * Asks the application (a ProviderHost) for a binder; null until injection has run.
         */
        fun binderOf(context: Context): ViewBinder? =
            (context.applicationContext as? ProviderHost)?.getProvider()?.createBinder()
    }
}
