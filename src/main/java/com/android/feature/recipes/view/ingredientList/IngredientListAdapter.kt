/*
 * Shows a list of ingredients for selection, each row with a name, a checkbox and a delete button.
 * For view type 0 the adapter creates an IngredientViewHolder and passes it the item-click,
 * text-change and delete listeners held at that moment. Each bind reads the row as an Ingredient
 * and marks the checkbox from selectedIds or the ingredient's selected flag. The checkbox state
 * then decides whether the delete button shows. Checkbox taps go to the item-click listener and
 * delete taps go to the delete listener, both with the bound row and position.
 */
package com.android.feature.recipes.view.ingredientList

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import app.core.recipes.R
import app.inject.markers.Ingredient
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import com.android.core.view.base.list.BaseListAdapter.ItemClickListener
import it.android.app.ui.view.base.holder.BaseViewHolder
import it.android.app.ui.view.base.model.Row
import timber.log.Timber

open class IngredientListAdapter constructor(private val context: Context) : BaseListAdapter(context) {
    private var textChangeListener: OnTextChangeListener? = null
    private var deleteListener: OnDeleteClickListener? = null
    /**
     * Ids shown as checked in addition to each ingredient's own selected flag. Assigning a new
     * list rebinds every row, but changing the held list in place does not, because only this
     * setter calls notifyDataSetChanged.
     */
    var selectedIds: ArrayList<Long>? = null
        set(value) {
            field = value
            notifyDataSetChanged()

        }
    var editMode = false

    fun setOnDeleteClickListener(deleteClickedOnRowListener: OnDeleteClickListener) {
        deleteListener = deleteClickedOnRowListener
    }

    fun setOnTextChangeListener(onTextChangeOnRow: OnTextChangeListener) {
        textChangeListener = onTextChangeOnRow
    }

    /**
     * Only view type 0 gets the interactive holder; any other type inflates the same layout into a
     * plain BaseViewHolder with nothing bound.
     */
    object IngredientViewTypes {
        val value = 0
    }

    interface OnDeleteClickListener {
        fun onDeleteClicked(row: Row, position: Int)
    }

    interface OnTextChangeListener {
        fun onTextChanged2(row: Row, position: Int, text: String)
    }

    /**
     * Listeners are copied into each holder here, so a listener set after a holder is created
     * never reaches that holder; call the setters before rows are inflated.
     */
    override fun createRowViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            IngredientViewTypes.value -> IngredientViewHolder(
                layoutInflater.inflate(R.layout.ingredient_selection_item2, parent, false),
                itemClickListener,
                textChangeListener,
                deleteListener
            )
            else -> BaseViewHolder(
                layoutInflater.inflate(R.layout.ingredient_selection_item2, parent, false)
            )
        }
    }

    inner class IngredientViewHolder constructor(
        itemView: View,
        val listener: ItemClickListener?,
        private val textChangeListener: OnTextChangeListener?,
        private val deleteListener: OnDeleteClickListener?
    ) : BaseViewHolder(itemView) {

        override fun bind(row: Row, position: Int, viewType: Int) {
            super.bind(row, position, viewType)
            // Every bind sets the adapter-wide editMode back to false.
            editMode=false
           val ingredient = row as Ingredient
            Timber.d("ingredient "+ ingredient.name +" --> "+ingredient.quantity)

            itemView.findViewById<VocabularyTextView>(R.id.ingredient_name).text = ingredient.name

            // Must run before the visibility line below, which reads the checkbox state this call
            // sets.
            updateCheckedState(ingredient)

            val deleteButton = itemView.findViewById<ImageView>(R.id.delete_button)
            val checkbox = itemView.findViewById<AppCompatCheckBox>(R.id.ingredient_checkbox)
            // Example: selectedIds holds 7 and the ingredient's id is 7, so the box is checked and
            // the button is GONE; with no id match and selected false it is VISIBLE.
            deleteButton.visibility = if(checkbox.isChecked) View.GONE else View.VISIBLE
            deleteButton.setOnClickListener {
                onDeleteClick(ingredient, position)
            }

            // A selected ingredient also forces the box checked, so the delete icon only goes on a
            // button already hidden above; visible buttons show the cancel icon.
            if (ingredient.selected) deleteButton.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_delete
                )
            )
            else {
                deleteButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_cancel
                    )
                )
            }

            // Listeners are set again on each bind so a recycled view reports this bind's
            // ingredient and position.
            checkbox.setOnClickListener {
                onCheckClick(ingredient, position)
            }
        }

        private fun onDeleteClick(row: Row, position: Int) {
            deleteListener?.onDeleteClicked(row, position)
        }

        private fun onCheckClick(row: Row, position: Int) {
            listener?.onItemClick(row, position)
        }

        fun updateCheckedState(ingredient: Ingredient) {
            val checkBox: CheckBox = itemView.findViewById<AppCompatCheckBox>(R.id.ingredient_checkbox)
            // A null selectedIds counts as no match, leaving the selected flag to decide.
            checkBox.isChecked = (selectedIds?.contains(ingredient.id) ?: false) || ingredient.selected
        }

        private val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (s != null && s.isNotEmpty()) {
                    if (s[s.length - 1].toString() == " ") {
                        textChangeListener?.onTextChanged2(row, position, s.subSequence(0, s.length - 1).toString())
                    }
                    textChangeListener?.onTextChanged2(row, position, s.toString())
                } else
                    textChangeListener?.onTextChanged2(row, position, "0.00")

            }

        }
    }
}
