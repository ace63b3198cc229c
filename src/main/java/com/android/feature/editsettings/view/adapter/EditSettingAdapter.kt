/*
 * Shows a list of settings as RecyclerView rows, choosing a free-text row or a choice row for each
 * item from its type and values. The owner assigns settings to redraw every row. Rows report user
 * actions through EditSettingListener: onEdit and onSave come from text rows, and onSelected comes
 * from choice rows. A text row switches between display and edit states using its model's
 * isEditing and isEditAvailable flags. On confirm, it builds a new model with the typed value and
 * passes it to onSave.
 */
package com.android.feature.editsettings.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.editsettings.R
import app.editsettings.model.SettingUiModel
import app.editsettings.util.toEditable
import app.view.KeyboardUtils
import app.view.applyVisibility
import app.view.setOnDoneListener
import app.view.subscribeToClicks
import com.android.core.view.base.VocabularyEditText
import com.android.core.view.base.VocabularyTextView

class EditSettingAdapter(val listener: EditSettingListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list redraws all rows with no per-item diffing, so changing one setting
     * means assigning a new list.
     */
    var settings = emptyList<SettingUiModel>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = settings.size

    // Settings without a list of values are edited as free text
    override fun getItemViewType(position: Int): Int =
        when {
            // BOOL is checked first, so a BOOL setting gets code 2 even when it has values.
            settings[position].type == "BOOL" -> {
                SettingType.BOOL.code
            }
            settings[position].values == null -> {
                SettingType.TEXT.code
            }
            else -> {
                SettingType.MULTIPLE.code
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TextSettingViewHolder) {
            holder.bindText(settings[position])
        }
        else (holder as ChoiceViewHolder).bindChoice(settings[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Only TEXT gets the text layout, and the MULTIPLE and BOOL codes both fall through to the
        // choice layout and ChoiceViewHolder.
        return if (viewType == SettingType.TEXT.code) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_setting_text, parent, false)
            TextSettingViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_setting_choice, parent, false)
            ChoiceViewHolder(view)
        }
    }

    inner class TextSettingViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bindText(setting: SettingUiModel) {
            // Views are looked up and clicks re-subscribed on each bind, so the handlers capture
            // the setting at the current position, not one from an earlier bind of a recycled row.
            val nameTv = itemView.findViewById<VocabularyTextView>(R.id.name_tv)

            nameTv.text = setting.name
            nameTv.visibility = View.VISIBLE

            val valueTv = itemView.findViewById<VocabularyTextView>(R.id.step_item_value)
            valueTv.text = setting.cValue

            val editValue = itemView.findViewById<VocabularyEditText>(R.id.edit_value_et)
            editValue.text = setting.cValue.toEditable()

            val editIv = itemView.findViewById<AppCompatImageView>(R.id.edit_iv)
            val confirmIv = itemView.findViewById<AppCompatImageView>(R.id.confirm_iv)

            val isEdit = setting.isEditAvailable && confirmIv.visibility == View.GONE
            editIv.applyVisibility(isEdit)
            confirmIv.applyVisibility(setting.isEditing && setting.isEditAvailable)
            editValue.applyVisibility(setting.isEditing && setting.isEditAvailable)

            // This edit-icon visibility overrides the one set above. The icon shows only for an
            // editable setting that is not being edited, and the plain value text is hidden while
            // editing.
            val isValueVisible = !setting.isEditing
            val isEditAvailable = !setting.isEditing && setting.isEditAvailable

            editIv.applyVisibility(isEditAvailable)
            valueTv.applyVisibility(isValueVisible)

            editIv.subscribeToClicks {
                listener.onEdit(setting)
            }

            // Pressing done on the keyboard goes through the confirm icon, so both paths run the
            // same save steps.
            editValue.setOnDoneListener {
                confirmIv.performClick()
            }

            // Leaves edit mode and reports the entered value
            confirmIv.subscribeToClicks {
                // The row returns to display mode directly on its views, so it looks saved before
                // the owner assigns a new list.
                val textValue = editValue.text.toString()
                nameTv.visibility = View.VISIBLE
                valueTv.text = textValue
                editIv.visibility = View.VISIBLE
                valueTv.visibility = View.VISIBLE
                confirmIv.visibility = View.GONE
                editValue.visibility = View.GONE
                // isEdited compares against the value the row was bound with: if it was bound with
                // "10", typing "10" gives false and typing "12" gives true. isEditing is not
                // passed, so it takes its declared default.
                val settingUiModel = SettingUiModel(
                    setting.name,
                    setting.values,
                    setting.type,
                    setting.range,
                    textValue,
                    id = setting.id,
                    isEditAvailable = setting.isEditAvailable,
                    isEdited = setting.cValue != textValue
                )
                listener.onSave(settingUiModel)
                // The cast requires the row to have a FragmentActivity context; any other context
                // throws ClassCastException here.
                KeyboardUtils.hideKeyboard(itemView.context as FragmentActivity)
            }
        }
    }

    inner class ChoiceViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bindChoice(setting: SettingUiModel) {

            val nameTv = itemView.findViewById<VocabularyTextView>(R.id.name_tv)
            nameTv.text = setting.name
            // The current value holds the index of the chosen entry in the comma-separated values
            setting.values?.let {
                // With values "Off,Low,High" and cValue "2", the row shows "High". A non-integer
                // cValue throws NumberFormatException, and an index past the last entry throws
                // IndexOutOfBoundsException.
                val values = it.split(",")
                val valueTv =  itemView.findViewById<VocabularyTextView>(R.id.step_item_value)
                valueTv.text = values[setting.cValue.toInt()]
            }

            val selectIv = itemView.findViewById<AppCompatImageView>(R.id.select_iv)
            // For settings that cannot be edited, the select icon is hidden, so onSelected cannot
            // be triggered for them.
            selectIv.applyVisibility(setting.isEditAvailable)
            selectIv.subscribeToClicks {
                listener.onSelected(setting)
            }
        }
    }

    interface EditSettingListener {
        fun onSelected(setting: SettingUiModel)
        fun onEdit(setting: SettingUiModel)
        fun onSave(setting: SettingUiModel)
    }

    enum class SettingType(val code: Int) {
        MULTIPLE(0),
        TEXT(1),
        BOOL(2)

    }

}
