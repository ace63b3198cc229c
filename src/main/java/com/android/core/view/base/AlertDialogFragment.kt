/*
 * Shows a dialog with a toolbar title, up to two messages, an optional fading image, up to three
 * buttons and an optional close icon, all built from Fragment arguments. AlertBuilder writes
 * values into a Bundle, newInstance attaches it as arguments, onCreate copies them into fields,
 * and onCreateView inflates the layout and shows only the parts that have values. User actions
 * reach one AlertListener: button and close-icon clicks, cancel, explicit dismiss and back
 * presses, which BackPressDialog checks through CancelGuard before the default handling runs.
 */
package com.android.core.view.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import app.ui.base.BaseFragment
import app.view.subscribeToClicks
import com.android.core.view.base.ViewConstants.Companion.EXTRA_CANCELABLE
import com.android.core.view.base.ViewConstants.Companion.EXTRA_IMAGE
import com.android.core.view.base.ViewConstants.Companion.EXTRA_MESSAGE
import com.android.core.view.base.ViewConstants.Companion.EXTRA_MESSAGE_FIRST_BUTTON
import com.android.core.view.base.ViewConstants.Companion.EXTRA_MESSAGE_SECOND
import com.android.core.view.base.ViewConstants.Companion.EXTRA_MESSAGE_SECOND_BUTTON
import com.android.core.view.base.ViewConstants.Companion.EXTRA_MESSAGE_THIRD_BUTTON
import com.android.core.view.base.ViewConstants.Companion.EXTRA_SUBHEADER
import com.android.core.view.base.ViewConstants.Companion.EXTRA_TITLE
import com.android.core.view.base.ViewConstants.Companion.TEXT_CENTERED
import com.android.core.view.common.SynToolbar
import lib.ui.common.R

class AlertDialogFragment : BaseFragment() {

    /**
     * These fields are filled only in onCreate from arguments, and onCreateView reads them, so the
     * view depends on onCreate having run first.
     */
    private var title: String? = null
        private var message: String? = null
        private var secondMessage: String? = null
        private var imageRes: Int? = null
        private var subheader: String? = null
        private var firstButtonLabel: String? = null
        private var secondButtonLabel: String? = null
        private var thirdButtonLabel: String? = null
        /**
         * The listener is held in memory only, not in arguments, so it arrives through setListener
         * or AlertBuilder after construction.
         */
        private var listener: AlertListener? = null
        private var textCentered: Boolean? = false
        /**
         * Reads listener at each back press, so a listener set after the dialog was created still
         * decides; with no listener it answers false and the back press goes through.
         */
        private val cancelGuard = object : CancelGuard {
            override fun consumesBackPress(): Boolean = listener?.consumesBackPress() ?: false
        }

        /**
         * An explicit dismiss call notifies the listener first, then runs the base dismissal.
         */
        override fun dismiss() {
            listener?.onDismiss()
            super.dismiss()
        }

        /**
         * Replaces the default dialog so that every back press passes through cancelGuard.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            return BackPressDialog(requireActivity(), theme, cancelGuard)
        }

        fun setListener(listener: AlertListener) {
            this.listener = listener
        }

        /** A plain cancel (back or outside touch) reaches the listener as onCancel. */
        override fun onCancel(dialog: android.content.DialogInterface) {
            // Base handling runs before the listener is told.
            super.onCancel(dialog)
            listener?.onCancel()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            title = arguments?.getString(EXTRA_TITLE)
            message = arguments?.getString(EXTRA_MESSAGE)
            secondMessage = arguments?.getString(EXTRA_MESSAGE_SECOND)
            subheader = arguments?.getString(EXTRA_SUBHEADER)
            firstButtonLabel = arguments?.getString(EXTRA_MESSAGE_FIRST_BUTTON)
            secondButtonLabel = arguments?.getString(EXTRA_MESSAGE_SECOND_BUTTON)
            thirdButtonLabel = arguments?.getString(EXTRA_MESSAGE_THIRD_BUTTON)
            // getInt returns 0 for a missing key, so imageRes is 0 rather than null when no image
            // was set; it is null only when arguments are absent.
            imageRes = arguments?.getInt(EXTRA_IMAGE)
            // getBoolean returns false for a missing key, so the title stays uncentered unless
            // TEXT_CENTERED holds true.
            textCentered = arguments?.getBoolean(TEXT_CENTERED)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            super.onCreateView(inflater, container, savedInstanceState)
            // A transparent window background lets the inflated layout draw its own shape, and
            // with FLAG_DIM_BEHIND the content behind is darkened by half (0.5).
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.window?.setDimAmount(0.5f)
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val v = inflater.inflate(R.layout.alert_dialog, container, false)
            val synToolbar = v.findViewById<SynToolbar>(R.id.synToolbar)
            // A null or empty title becomes "", so the toolbar always gets a non-null string.
            synToolbar.setTitle(if (title.isNullOrEmpty()) "" else title)
            synToolbar.hideBackButton()
            synToolbar.hideMenuButton()
            // A missing key falls back to true through getBoolean's default and missing arguments
            // fall back through the elvis, so the dialog is cancelable unless setCancelable(false)
            // was called. isCancelable must be set here, before the close icon check below reads
            // it.
            val cancelable = arguments?.getBoolean(EXTRA_CANCELABLE, true) ?: true
            isCancelable = cancelable
            if (!message.isNullOrEmpty()) {
                v.findViewById<VocabularyTextView>(R.id.message)
                    .loadTranslations(this, message)
            }
            if (!secondMessage.isNullOrEmpty()) {
                v.findViewById<VocabularyTextView>(R.id.message_second)
                    .loadTranslations(this, secondMessage)
            }
            // The view centered is the toolbar's own title view, looked up inside the toolbar; the
            // message views keep their alignment.
            if (textCentered == true) v.findViewById<View>(R.id.synToolbar).findViewById<VocabularyTextView>(R.id.toolbarTitle).textAlignment = View.TEXT_ALIGNMENT_CENTER

            // A cancelable dialog gets a visible close icon
            if (isCancelable) {
                v.findViewById<AppCompatImageView>(R.id.close_icon).visibility = View.VISIBLE
                v.findViewById<AppCompatImageView>(R.id.close_icon).subscribeToClicks {
                    listener?.onCloseIcon()
                }
            }
            // For example, setImageRes with a drawable shows that image with a fade-in whose
            // duration is forced to 600 ms. With no image (0), the view's padding is cleared
            // instead so the empty image takes no extra space.
            if (imageRes != null && imageRes != 0) {
                val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.fade_in).apply { duration = 600 }
                v.findViewById<AppCompatImageView>(R.id.image).setImageDrawable(context?.getDrawable(imageRes!!))
                v.findViewById<AppCompatImageView>(R.id.image).visibility = View.VISIBLE
                v.findViewById<AppCompatImageView>(R.id.image).startAnimation(animation)
            } else v.findViewById<AppCompatImageView>(R.id.image).setPadding(0, 0, 0, 0)
            // Visibility follows the text the second-message view holds at this point, not the
            // secondMessage field.
            if (!v.findViewById<VocabularyTextView>(R.id.message_second).text.isNullOrEmpty()) v.findViewById<VocabularyTextView>(R.id.message_second).visibility =
                View.VISIBLE

            // All three buttons follow the same rule. A non-empty label makes the button visible,
            // loads its translated text and routes its clicks to the matching listener callback. A
            // null or empty label hides the button with GONE so it takes no space. For example,
            // calling only setFirstButtonLabel("OK") leaves the second and third buttons gone.
            if (!firstButtonLabel.isNullOrEmpty()) {
                v.findViewById<VocabularyTextView>(R.id.firstButtonLabel).visibility = View.VISIBLE
                v.findViewById<VocabularyTextView>(R.id.firstButtonLabel)
                    .loadTranslations(
                        this,
                        firstButtonLabel
                    )
                v.findViewById<VocabularyTextView>(R.id.firstButtonLabel).subscribeToClicks {
                    listener?.onFirstButton()
                }
            } else v.findViewById<VocabularyTextView>(R.id.firstButtonLabel).visibility = View.GONE

            if (!secondButtonLabel.isNullOrEmpty()) {
                v.findViewById<VocabularyTextView>(R.id.secondButtonLabel).visibility = View.VISIBLE
                v.findViewById<VocabularyTextView>(R.id.secondButtonLabel)
                    .loadTranslations(
                        this,
                        secondButtonLabel
                    )
                v.findViewById<VocabularyTextView>(R.id.secondButtonLabel).subscribeToClicks {
                    listener?.onSecondButton()
                }
            } else v.findViewById<VocabularyTextView>(R.id.secondButtonLabel).visibility = View.GONE

            if (!thirdButtonLabel.isNullOrEmpty()) {
                v.findViewById<VocabularyTextView>(R.id.thirdButtonLabel).visibility = View.VISIBLE
                v.findViewById<VocabularyTextView>(R.id.thirdButtonLabel)
                    .loadTranslations(
                        this,
                        thirdButtonLabel
                    )
                v.findViewById<VocabularyTextView>(R.id.thirdButtonLabel).subscribeToClicks {
                    listener?.onThirdButton()
                }
            } else v.findViewById<VocabularyTextView>(R.id.thirdButtonLabel).visibility = View.GONE


            return v
        }

        /**
         * Collects arguments into one Bundle and keeps the listener separately, and each setter
         * returns the builder for chaining. Example:
         * AlertBuilder().setTitle("T").setFirstButtonLabel("OK").build() gives arguments holding
         * only EXTRA_TITLE and EXTRA_MESSAGE_FIRST_BUTTON, so the dialog is cancelable with a
         * close icon and one button.
         */
        class AlertBuilder {
            private var listener: AlertListener? = null
            private val args: Bundle = Bundle()

            fun build(): AlertDialogFragment {
                // The listener is attached only if one was given; otherwise the fragment's safe
                // calls on listener do nothing.
                return newInstance(args).apply { this@AlertBuilder.listener?.let { this.setListener(it) } }
            }

            fun setCancelable(cancelable: Boolean): AlertBuilder {
                args.putBoolean(EXTRA_CANCELABLE, cancelable)
                return this
            }

            fun setFirstButtonLabel(continueButtonLabel: String): AlertBuilder {
                args.putString(EXTRA_MESSAGE_FIRST_BUTTON, continueButtonLabel)
                return this
            }

            fun setImageRes(@DrawableRes imageRes: Int): AlertBuilder {
                args.putInt(EXTRA_IMAGE, imageRes)
                return this
            }

            fun setListener(listener: AlertListener): AlertBuilder {
                this.listener = listener
                return this
            }

            fun setMessage(message: String): AlertBuilder {
                args.putString(EXTRA_MESSAGE, message)
                return this
            }

            fun setSecondButtonLabel(continueButtonLabel: String): AlertBuilder {
                args.putString(EXTRA_MESSAGE_SECOND_BUTTON, continueButtonLabel)
                return this
            }

            fun setSecondMessage(message: String): AlertBuilder {
                args.putString(EXTRA_MESSAGE_SECOND, message)
                return this
            }

            fun setTitle(title: String): AlertBuilder {
                args.putString(EXTRA_TITLE, title)
                return this
            }
        }

        /**
         * Every callback has an empty default, so implementers override only the events they need;
         * returning true from consumesBackPress swallows the back press.
         */
        interface AlertListener {
            fun consumesBackPress(): Boolean = false
            fun onCancel() {}
            fun onCloseIcon() {}
            fun onDismiss() {}
            fun onFirstButton() {}
            fun onSecondButton() {}
            fun onThirdButton() {}
        }

        /**
         * This is the single question BackPressDialog asks, so the dialog needs no other fragment
         * state.
         */
        interface CancelGuard {
            fun consumesBackPress(): Boolean
        }

        class BackPressDialog(
            context: Context,
            themeResId: Int,
            private val cancelGuard: CancelGuard
        ) : Dialog(context, themeResId) {
            /**
             * When the guard returns true, the back press is dropped entirely, with no cancel and
             * no onCancel. Otherwise the standard Dialog handling runs, which cancels only a
             * cancelable dialog.
             */
            override fun onBackPressed() {
                if (!cancelGuard.consumesBackPress()) super.onBackPressed()
            }
        }
        companion object AlertCompanion {
            /**
             * Values travel as arguments rather than fields, so they are restored with the
             * fragment when it is recreated.
             */
            fun newInstance(args: Bundle): AlertDialogFragment {
                return AlertDialogFragment().apply {
                    arguments = args
                }
            }
        }

}
