/*
 * Lists the options of one setting, marks the selected one with a check icon and reports a tapped
 * option to an OptionListener. update sets the options and listener together and redraws every
 * row. The adapter never changes the selection itself, so moving the check mark needs another
 * update with new isSelected flags.
 */
package com.android.feature.editsettings.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.editsettings.R
import app.editsettings.model.SettingValue
import app.view.subscribeToClicks
import com.android.core.view.base.VocabularyTextView

class OptionAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = emptyList<SettingValue>()
    /**
     * Stays null until the first update, so row taps before then are ignored.
     */
    private var listener: OptionListener? = null

    inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindOption(value: SettingValue) {
            val texTv = itemView.findViewById<VocabularyTextView>(R.id.option_text)
            texTv.text = value.displayValue
            // Check mark is shown only for the currently selected option
            val checkIv = itemView.findViewById<AppCompatImageView>(R.id.option_check)
            checkIv.visibility = if (value.isSelected) View.VISIBLE else View.GONE
            // The whole row is tappable, not only the text or the check icon, and each bind
            // replaces the handler so it reports the current option.
            itemView.subscribeToClicks {
                listener?.onOptionSelected(value)
            }
        }
    }

    fun update(values: List<SettingValue>, listener: OptionListener) {
        this.items = values
        this.listener = listener
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_option, parent, false)
        return OptionViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as OptionViewHolder).bindOption(items[position])
    }

    interface OptionListener {
        fun onOptionSelected(value: SettingValue)
    }
}
