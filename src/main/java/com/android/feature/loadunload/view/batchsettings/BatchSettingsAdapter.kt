/*
 * Shows batch settings as rows, each holding a whole-number value that can be stepped with plus
 * and minus buttons or typed in, and reports each accepted value through a callback. The adapter
 * keeps the list and two callbacks and passes them to each view holder when it is bound. The
 * holder stores the row's type, value and range, and wires every control in that row. All commits
 * and restores go through updateValue, which stores the number, rewrites the input text and calls
 * the change callback.
 */
package com.android.feature.loadunload.view.batchsettings

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.resources.AppStrings
import app.resources.IdRes
import app.resources.LayoutRes
import loadunload.uimodel.BatchSettingUiModel
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.common.ClearFocusEditText
import app.view.subscribeToClicks
import app.entity.SettingType

/**
 * RecyclerView adapter for batch settings items.
 */
open class BatchSettingsAdapter : RecyclerView.Adapter<BatchSettingsAdapter.BatchSettingViewHolder>() {

    /**
     * Rows only refresh when a new list is assigned, because this setter is what calls
     * notifyDataSetChanged for every row.
     */
    var batchSettings: List<BatchSettingUiModel> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Holders capture this lambda at bind time, so replacing it later only reaches rows bound
     * after that. The default does nothing.
     */
    var changeListener: (SettingType, Int) -> Unit = { _, _ -> }

    var infoClickListener: (SettingType) -> Unit = { _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchSettingViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(LayoutRes.batchSettingItem, parent, false)
        return BatchSettingViewHolder(itemView)
    }

    /**
     * Positions index batchSettings directly, and getItemCount returns its size, so they stay in
     * range.
     */
    override fun onBindViewHolder(holder: BatchSettingViewHolder, position: Int) {
        val item = batchSettings[position]
        holder.bind(item, changeListener, infoClickListener)
    }

    override fun getItemCount(): Int = batchSettings.size

    /**
     * Holders are recycled between rows, so bind overwrites every field and re-registers every
     * listener. The lateinit fields must be set by bind before any click or edit handler reads
     * them.
     */
    open class BatchSettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var listener: (SettingType, Int) -> Unit
        lateinit var infoClicklistener: (SettingType) -> Unit
        lateinit var type: SettingType
        var value: Int = 0
        var minValue: Int = 0
        var maxValue: Int = 0

        open fun bind(
            batchSetting: BatchSettingUiModel,
            onChangeListener: (SettingType, Int) -> Unit,
            onInfoClick: (SettingType) -> Unit = {}
        ) {
            this.listener = onChangeListener
            this.infoClicklistener = onInfoClick
            this.type = batchSetting.type
            this.value = batchSetting.value
            // The range comes from the setting's type, not from the model. For example, with
            // minValue 0 and maxValue 10, a stored value of 10 makes the plus button do nothing.
            this.minValue = batchSetting.type.minValue
            this.maxValue = batchSetting.type.maxValue

            // Set description text based on type
            val description = when (batchSetting.type) {
                SettingType.ADVANCE_DELAY ->
                    itemView.context.getString(AppStrings.advanceDelay, minValue, maxValue)
                SettingType.PRE_ALARM ->
                    itemView.context.getString(AppStrings.preAlarm, minValue, maxValue)
                SettingType.INGREDIENT_TOLERANCE ->
                    itemView.context.getString(AppStrings.ingredientTolerance, minValue, maxValue)
                SettingType.GROUP_TOLERANCE ->
                    itemView.context.getString(AppStrings.groupTolerance, minValue, maxValue)
                // ANIMAL_COUNT has no description
                SettingType.ANIMAL_COUNT -> ""
            }
            
            // Hide description and info icon if description is empty
            if (description.isEmpty()) {
                itemView.findViewById<VocabularyTextView>(IdRes.valueDescription).visibility = View.GONE
                itemView.findViewById<AppCompatImageView>(IdRes.info_icon).visibility = View.GONE
            } else {
                itemView.findViewById<VocabularyTextView>(IdRes.valueDescription).visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(IdRes.info_icon).visibility = View.VISIBLE
            }
            itemView.findViewById<VocabularyTextView>(IdRes.valueDescription).text = description

            // Set up increment button
            itemView.findViewById<AppCompatImageButton>(IdRes.btn_plus).subscribeToClicks(0L) {
                // The value is read at click time, so repeated taps step from the latest stored
                // value. A step outside minValue..maxValue is dropped without feedback.
                updateValueIfInRange(value + 1)
            }

            // Set up decrement button
            itemView.findViewById<AppCompatImageButton>(IdRes.btn_minus).subscribeToClicks(0L) {
                updateValueIfInRange(value - 1)
            }

            // Set up value EditText
            itemView.findViewById<ClearFocusEditText>(IdRes.valueInput).setText(value.toString())

            // Set up info icon
            itemView.findViewById<AppCompatImageView>(IdRes.info_icon).subscribeToClicks {
                infoClicklistener(type)
            }

            // Set up EditText focus and action listeners
            itemView.findViewById<ClearFocusEditText>(IdRes.valueInput).setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    // Losing focus - commit & validate
                    try {
                        // Blank text is left as typed and not reported. Non-numeric text, or text
                        // too large for Int, throws NumberFormatException. That case and
                        // out-of-range input both put back the previous value. For example, with
                        // range 0..10 and value 4, typing 25 restores "4" and calls the listener
                        // with 4.
                        val text = itemView.findViewById<ClearFocusEditText>(IdRes.valueInput).text.toString()
                        if (text.isNotBlank()) {
                            val newValue = text.toInt()
                            if (isInRange(newValue)) {
                                updateValue(newValue)
                            } else {
                                // Restore previous valid value
                                updateValue(value)
                            }
                        }
                    } catch (e: NumberFormatException) {
                        // Restore previous valid value on invalid input
                        updateValue(value)
                    }
                }
            }

            itemView.findViewById<ClearFocusEditText>(IdRes.valueInput).setOnEditorActionListener { _: TextView, actionId: Int, _: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Commit value
                    try {
                        val text = itemView.findViewById<ClearFocusEditText>(IdRes.valueInput).text.toString()
                        if (text.isNotBlank()) {
                            val newValue = text.toInt()
                            if (isInRange(newValue)) {
                                updateValue(newValue)
                            } else {
                                // Restore previous valid value
                                updateValue(value)
                            }
                        }
                    } catch (e: NumberFormatException) {
                        updateValue(value)
                    }
                }
                // Returning false leaves the Done action to the view's default handling.
                false // Event not consumed
            }
        }

        private fun updateValueIfInRange(newValue: Int) {
            if (isInRange(newValue)) {
                updateValue(newValue)
            }
        }

        /**
         * Both bounds are inclusive.
         */
        private fun isInRange(value: Int): Boolean = value >= minValue && value <= maxValue

        /**
         * Restores also pass through here, so the listener can be called with a value that has not
         * changed.
         */
        private fun updateValue(newValue: Int) {
            value = newValue
            itemView.findViewById<ClearFocusEditText>(IdRes.valueInput).setText(value.toString())
            listener(type, newValue)
        }
    }
}
