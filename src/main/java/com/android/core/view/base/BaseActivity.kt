/*
 * Adds three things to the loader activity: a lazily made vocabulary view model, a status bar
 * tint, and a result code that closes a stack of screens. When a child screen returns that code,
 * this screen passes the same code back and finishes, so each parent repeats the step until one
 * opts out.
 */
package com.android.core.view.base

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import app.ui.base.LoaderActivity
import lib.ui.common.R

/**
 * Base of the app's screens: dagger-android injection, the view model factory and scheduler
 * provider, and the loader dialog (all from LoaderActivity), plus the shared vocabulary view model,
 * the finish of a chain of screens and the status bar colour.
 */
abstract class BaseActivity : LoaderActivity() {

    /**
     * Made through the injected factory on first use, scoped to this screen.
     */
    val vocabularyViewModel: VocabularyViewModel by lazy {
        // Lazy, so the factory is read at first access rather than while the activity is
        // constructed.
        ViewModelProviders.of(this, viewModelFactory)[VocabularyViewModel::class.java]
    }

    /**
     * Whether a screen started with requestCode that finished with RESULT_FINISH_TASK_QUEUE also
     * finishes this one (and so on down the chain of screens); true unless a screen says otherwise.
     */
    open fun shouldFinishWithTaskQueue(requestCode: Int): Boolean = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_FINISH_TASK_QUEUE && shouldFinishWithTaskQueue(requestCode)) {
            // The result is set before finish, so the caller receives the code and continues the
            // chain.
            setResult(RESULT_FINISH_TASK_QUEUE)
            finish()
        }
    }

    /**
     * Paints the status bar with the app's dark primary colour.
     */
    open fun applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }
    }

    /**
     * RESULT_FIRST_USER is 1, so the code is 101, clear of RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    companion object {
        /**
         * Result that closes every screen of the chain that started the finishing one.
         */
        const val RESULT_FINISH_TASK_QUEUE = Activity.RESULT_FIRST_USER + 100
    }
}
