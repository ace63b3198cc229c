package com.android.feature.syncdb.view.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.d_2
import app.recap.navigation.LayoutIds
import app.recap.navigation.ViewIds
import com.android.core.view.base.VocabularyTextView
import app.ui.base.BaseFragment

/**
 * Fragment offering two action buttons; each click reports to the listener and then calls W1.
 */
class RecapActionFragment: BaseFragment() {

    companion object{
        fun create() = RecapActionFragment()
    }

    /**
     * The listener lives only in this field and is not saved in the arguments, so a fragment
     * recreated by the system has none.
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
        // The super result is ignored; this fragment always inflates its own layout.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(LayoutIds.recapActions, container, false).apply {
            findViewById<VocabularyTextView>(ViewIds.firstActionButton).setOnClickListener { handleFirstClick(it) }
            findViewById<VocabularyTextView>(ViewIds.secondActionButton).setOnClickListener { handleSecondClick(it) }
            g2(false)
        }
    }

    private fun handleFirstClick(view: View) {
        // The listener runs before W1, so it sees the fragment as it was when the click happened.
        listener?.onFirstAction(this)
        W1()
    }

    private fun handleSecondClick(view: View) {
        listener?.onSecondAction(this)
        W1()
    }

    interface ActionListener{
        fun onFirstAction(fragment: d_2)
        fun onSecondAction(fragment: d_2)
    }

    /**
     * Builder that creates the fragment through create and hands it the listener, which may be
     * null.
     */
    class Builder{
        private var listener: ActionListener? = null
        fun setListener(l: ActionListener?): Builder{listener =l;return this}
        fun build(): RecapActionFragment{
            return RecapActionFragment.create().apply { setListener(listener) }
        }
    }
}
