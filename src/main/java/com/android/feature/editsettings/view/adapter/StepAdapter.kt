/*
 * Lists ResultCountBucket steps by their label and reports a tapped row to a StepListener.
 * setSteps replaces the data and listener together and redraws every row. Each holder receives the
 * listener when onCreateViewHolder runs.
 */
package com.android.feature.editsettings.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.editsettings.R
import com.android.core.view.base.VocabularyTextView
import com.android.feature.editsettings.view.ResultCountBucket

class StepAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var steps  = emptyList<ResultCountBucket>()
    private var listener: StepListener? = null

    fun setSteps(data: List<ResultCountBucket>, listener: StepListener) {
        this.steps = data
        this.listener = listener
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_step, parent, false)
        // The holder keeps the listener that was set when it was created
        return StepViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as StepViewHolder).bindStep(steps[position])
    }

    override fun getItemCount(): Int = steps.size

    /**
     * The listener is a constructor value, so holders created before a later setSteps with another
     * listener keep reporting to the old one.
     */
    inner class StepViewHolder(
        itemView: View,
        private val listener: StepListener?
    ) : RecyclerView.ViewHolder(itemView) {

        fun bindStep(step: ResultCountBucket) {
            itemView.findViewById<VocabularyTextView>(R.id.name_tv).text = step.label
            // Setting the click listener on every bind replaces the previous one, so a recycled
            // row reports its current step.
            itemView.setOnClickListener { listener?.onStepClicked(step) }
        }

    }

    interface StepListener {
        fun onStepClicked(step: ResultCountBucket)
    }
}
