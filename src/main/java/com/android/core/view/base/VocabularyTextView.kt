/*
 * Applies the edit text's scheme to the shown text. The layout key shows at once, a binder
 * supplies the translator, loading starts when a lifecycle owner is attached, and each new request
 * cancels the last one.
 */
package com.android.core.view.base

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import app.ui.base.LifecycleTextView
import io.reactivex.disposables.Disposable
import lib.ui.common.R

/**
 * Text view whose text is a vocabulary key translated through the vocabulary. The key comes from
 * the `vocabularyKey` layout attribute or from the load calls; the translator is handed over by
 * the ViewBinder that the application (a ProviderHost) provides.
 */
open class VocabularyTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LifecycleTextView(context, attrs, defStyleAttr) {

    /**
     * Null until a binder sets it; with none, the key text stays.
     */
    var translator: VocabularyTranslator? = null
    /**
     * Comes from the vocabularyKey attribute; when it is null, nothing loads as the owner
     * attaches.
     */
    private var layoutKey: String? = null
    private var loading: Disposable? = null

    // Runs after the fields above are set (the base's onInitAttributes hook runs before them).
    init {
        val styled = context.obtainStyledAttributes(attrs, R.styleable.VocabularyTextView)
        try {
            layoutKey = styled.getString(R.styleable.VocabularyTextView_vocabularyKey)
        } finally {
            styled.recycle()
        }
        layoutKey?.let { text = it }
        VocabularyTranslator.binderOf(context)?.bindTextView(this)
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        layoutKey?.let { loadVocabulary(lifecycleOwner, it) }
    }

    /**
     * Shows the translation of key; until it arrives (or with no translator) the key itself shows.
     */
    fun loadVocabulary(lifecycleOwner: LifecycleOwner?, key: String, isForced: Boolean = false,
                       args: Array<out Any>? = null) {
        // Disposing first keeps an older, slower translation from replacing the text of a newer
        // key.
        loading?.dispose()
        text = if (args.isNullOrEmpty()) key else String.format(key, *args)
        // A null owner falls back to the one VocabularyTranslator.lifecycleOwnerOf gives for the
        // context; the callback writes each translation into text.
        loading = translator?.load(lifecycleOwner ?: VocabularyTranslator.lifecycleOwnerOf(context),
                key, isForced, args) { text = it }
    }

    fun loadTranslations(lifecycleOwner: LifecycleOwner?, key: String?) {
        // A null key clears the text to empty without starting a load.
        if (key == null) text = "" else loadVocabulary(lifecycleOwner, key)
    }

    fun loadTranslations(lifecycleOwner: LifecycleOwner?, args: Array<out Any>, key: String) =
            loadVocabulary(lifecycleOwner, key, args = args)

    override fun onDetachedFromWindow() {
        // Disposed on detach, so no translation arrives into a view that has left the window.
        loading?.dispose()
        super.onDetachedFromWindow()
    }
}
