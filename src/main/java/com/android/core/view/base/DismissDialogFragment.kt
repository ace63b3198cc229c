/*
 * Shows a dialog with a title and a message, and when the fragment is cancelable a close button
 * that dismisses it. DismissBuilder writes the title and message into a Bundle that newInstance
 * attaches as arguments, and it keeps the listener separately. onCreate copies the arguments into
 * fields, and onCreateView places them into the inflated layout. Each dismissal that reaches
 * onDismiss tells the listener and passes this fragment.
 */
package com.android.core.view.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.base.BaseFragment
import com.android.core.view.base.ViewConstants.Companion.EXTRA_MESSAGE
import com.android.core.view.base.ViewConstants.Companion.EXTRA_TITLE
import com.android.core.view.common.SynToolbar
import lib.ui.common.R

class DismissDialogFragment : BaseFragment() {
        private var title: String? = null
        private var message: String? = null
        private var listener: DismissListener? = null

        fun setListener(listener: DismissListener) {
            this.listener = listener
        }

        /**
         * The listener runs before the base handling and receives this fragment, so it can tell
         * which dialog closed.
         */
        override fun onDismiss(dialog: DialogInterface) {
            listener?.onDialogDismissed(this)
            super.onDismiss(dialog)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            title = arguments?.getString(EXTRA_TITLE)
            message = arguments?.getString(EXTRA_MESSAGE)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            super.onCreateView(inflater, container, savedInstanceState)
            val v = inflater.inflate(R.layout.dismiss_dialog, container, false)
            v.findViewById<VocabularyTextView>(R.id.title).text = title
            v.findViewById<VocabularyTextView>(R.id.message).text = message
            // isCancelable is read once, while the view is built; changing it afterwards neither
            // adds nor removes the close button.
            v.findViewById<SynToolbar>(R.id.dialog_toolbar).apply {
                if (isCancelable) {
                    showCloseButton()
                    setListener(object : SynToolbar.ToolbarListener {
                        // Runs the interface's default first, then dismisses this fragment, which
                        // in turn leads to onDismiss and the listener.
                        override fun onCloseClick() {
                            super.onCloseClick()
                            this@DismissDialogFragment.dismiss()
                        }
                    })
                }
                else hideCloseButton()
            }
            return v
        }

        class DismissBuilder {
            private var listener: DismissListener? = null
            private val args: Bundle = Bundle()

            /**
             * Attaches the listener only if one was given; each setter returns the builder for
             * chaining.
             */
            fun build(): DismissDialogFragment = newInstance(args).apply { this@DismissBuilder.listener?.let { this.setListener(it) } }

            fun setListener(listener: DismissListener): DismissBuilder {
                this.listener = listener
                return this
            }

            fun setMessage(message: String): DismissBuilder {
                args.putString(EXTRA_MESSAGE, message)
                return this
            }

            fun setTitle(title: String): DismissBuilder {
                args.putString(EXTRA_TITLE, title)
                return this
            }
        }

        interface DismissListener {
            /**
             * The default does nothing, so implementers override it only when they need the event.
             */
            fun onDialogDismissed(dialog: DialogFragment) {}
        }

        companion object DismissCompanion {
            fun newInstance(args: Bundle): DismissDialogFragment {
                return DismissDialogFragment().apply {
                    arguments = args
                }
            }
        }
}
