/*
 * Shows a vocabulary key as the hint at once and swaps in its translation when the translator
 * delivers it. The key comes from the layout, and loading waits for a lifecycle owner.
 */
package com.android.core.view.base

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import app.ui.base.LifecycleEditText
import io.reactivex.disposables.Disposable
import lib.ui.common.R

/**
 * Edit text whose hint is a vocabulary key translated through the vocabulary; the typed text is
 * left alone. The translator is handed over by the application's ViewBinder.
 */
open class VocabularyEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.editTextStyle
) : LifecycleEditText(context, attrs, defStyleAttr) {

    /**
     * Null until a binder sets it; while it is null, loadVocabulary only shows the key.
     */
    var translator: VocabularyTranslator? = null
    private var layoutKey: String? = null
    /**
     * The pending request for the latest key; it is disposed before each new request and on
     * detach.
     */
    private var loading: Disposable? = null

    // Runs after the fields above are set (the base's onInitAttributes hook runs before them).
    init {
        val styled = context.obtainStyledAttributes(attrs, R.styleable.VocabularyEditText)
        try {
            layoutKey = styled.getString(R.styleable.VocabularyEditText_vocabularyKey)
        } finally {
            styled.recycle()
        }
        layoutKey?.let { hint = it }
        VocabularyTranslator.binderOf(context)?.bindEditText(this)
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        layoutKey?.let { loadVocabulary(lifecycleOwner, it) }
    }

    /**
     * Shows the translation of key as the hint; the key itself shows until it arrives.
     */
    fun loadVocabulary(lifecycleOwner: LifecycleOwner?, key: String, isForced: Boolean = false,
                       args: Array<out Any>? = null) {
        // Cancelling first keeps a slower, older translation from overwriting the hint of a newer
        // key.
        loading?.dispose()
        // With args, the key is a format string: key "%d kg" with args [5] shows "5 kg" until the
        // translation arrives.
        hint = if (args.isNullOrEmpty()) key else String.format(key, *args)
        loading = translator?.load(lifecycleOwner ?: VocabularyTranslator.lifecycleOwnerOf(context),
                key, isForced, args) { hint = it }
    }

    override fun onDetachedFromWindow() {
        loading?.dispose()
        super.onDetachedFromWindow()
    }
}
