/*
 * Small Android UI helpers shared by screens: loader visibility driven by LoadingState, a blinking
 * text effect, snackbars coloured with the app's background, and a confirm dialog whose close and
 * button behaviour callers can override.
 */
package app.ui.util

import android.app.Activity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.ui.AppResources
import com.android.core.view.base.AlertDialogFragment
import com.android.core.view.base.AlertDialogFragment.AlertListener
import com.android.core.view.base.VocabularyKey
import com.google.android.material.snackbar.Snackbar
import resource.LoadingState

fun View.applyLoaderAction(hdxLoaderAction: LoadingState) {
    when (hdxLoaderAction) {
        LoadingState.SHOW -> this.visibility = View.VISIBLE
        // GONE rather than INVISIBLE, so the hidden loader also gives up its layout space.
        LoadingState.HIDE -> this.visibility = View.GONE
    }
}

fun AppCompatTextView.startBlinkAnimation() {
    // The text fades from transparent to opaque over 500 ms, then reverses, and this repeats until
    // the animation is cleared.
    val anim = AlphaAnimation(0.0f, 1.0f)
    anim.startOffset = 0
    anim.duration = 500
    anim.repeatMode = Animation.REVERSE
    anim.repeatCount = Animation.INFINITE
    startAnimation(anim)
}

fun Activity.showSnackbar(errorMessage: String) {
    val snackbar = Snackbar.make(
        findViewById(android.R.id.content),
        errorMessage, Snackbar.LENGTH_LONG
    )
    snackbar.view.setBackgroundColor(
        ContextCompat.getColor(
            this,
            AppResources.snackbarBackground
        )
    )
    snackbar.show()
}

fun Activity.showErrorSnackbar(throwable: Throwable) {
    // A throwable whose localizedMessage is null shows no snackbar at all.
    throwable.localizedMessage?.let {
        showSnackbar(it)
    }
}

fun Activity.showConfirmDialog(
    supportFragmentManager: FragmentManager,
    title: String,
    message: String,
    firstButtonLabel: String? = null,
    firstButtonCallback: (() -> Unit)? = null,
    dismissCallback: ((AlertDialogFragment) -> Unit)? = null
) {
    val alertDialog =
        AlertDialogFragment.AlertBuilder().setCancelable(true).setTitle(title).setMessage(message)
            .setFirstButtonLabel(firstButtonLabel ?: VocabularyKey.key_confirm.key).build()
    alertDialog.setListener(object : AlertListener {
        override fun onCloseIcon() {
            alertDialog.dismiss()
        }
    })
    alertDialog.setListener(object : AlertListener {
        override fun onDismiss() {
            super.onDismiss()
            // invoke returns Unit, never null, so the elvis branch runs only when there is no
            // callback; a supplied dismissCallback must close the dialog itself.
            dismissCallback?.invoke(alertDialog) ?: alertDialog.dismissAllowingStateLoss()
        }

        override fun onFirstButton() {
            // Without a callback the listener's default onFirstButton runs; either way the dialog
            // is then dismissed.
            firstButtonCallback?.invoke() ?: super.onFirstButton()
            alertDialog.dismiss()
        }
    })
    alertDialog.show(supportFragmentManager, "CustomDialog")
}
