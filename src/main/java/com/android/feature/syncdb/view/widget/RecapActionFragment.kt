/*
 * Shows a non-cancelable panel with two action buttons and reports which one was tapped. A caller
 * builds it through Builder or create, gives it an ActionListener, and shows it. Each button
 * handler calls the matching listener method with the fragment and then dismisses it, so the
 * listener is the only place a choice is handled.
 */
package com.android.feature.syncdb.view.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.recap.navigation.LayoutIds
import app.recap.navigation.ViewIds
import com.android.core.view.base.VocabularyTextView
import app.ui.base.BaseFragment

/**
 * Fragment offering two action buttons; each click reports to the listener and then dismisses.
 */
class RecapActionFragment: BaseFragment() {

    companion object{
        fun create() = RecapActionFragment()
    }

    /**
     * A plain field that is set before showing. When it is null, a click only dismisses the
     * fragment.
     */
    private var listener: ActionListener? = null

    fun setListener(l: ActionListener?){
        listener = l
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(LayoutIds.recapActions, container, false).apply {
            findViewById<VocabularyTextView>(ViewIds.firstActionButton).setOnClickListener { handleFirstClick(it) }
            findViewById<VocabularyTextView>(ViewIds.secondActionButton).setOnClickListener { handleSecondClick(it) }
            // Inside apply this resolves to the fragment's isCancelable, not the view's. Back
            // presses and outside taps therefore cannot close it, and only the two buttons do.
            isCancelable = false
        }
    }

    private fun handleFirstClick(view: View) {
        // The listener runs before dismissing, so it sees the fragment as it was when the click happened.
        listener?.onFirstAction(this)
        // Allowing state loss lets the dismiss go through even if the click lands after the host's
        // state has been saved.
        dismissAllowingStateLoss()
    }

    private fun handleSecondClick(view: View) {
        listener?.onSecondAction(this)
        dismissAllowingStateLoss()
    }

    interface ActionListener{
        fun onFirstAction(fragment: DialogFragment)
        fun onSecondAction(fragment: DialogFragment)
    }

    class Builder{
        private var listener: ActionListener? = null
        /**
         * Returns the same Builder so that calls can be chained.
         */
        fun setListener(l: ActionListener?): Builder{listener =l;return this}
        fun build(): RecapActionFragment{
            // this@Builder picks the Builder's stored listener over the fragment's own field and
            // passes it to the new fragment.
            return RecapActionFragment.create().apply { setListener(this@Builder.listener) }
        }
    }
}
