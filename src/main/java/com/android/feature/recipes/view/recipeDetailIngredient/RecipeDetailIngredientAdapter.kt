/*
 * Shows a recipe's ingredients as rows whose quantity can be edited in place, reordered by
 * dragging and drawn with a swipe-to-delete backdrop. Each RecipeDetailViewHolder parses typed
 * text into the Ingredient's quantity and writes it back into the adapter's rows. Focus changes,
 * the back key and the IME Done action decide whether the field keeps the new text or falls back
 * to lastText. The DragCallback methods allow dragging only while isEditable, swap rows when an
 * item moves, and report the start and end of a drag to dragListener. SwipeDeleteCallback is a
 * separate ItemTouchHelper callback that draws the backdrop and icon under a left swipe.
 */
package com.android.feature.recipes.view.recipeDetailIngredient

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.core.recipes.R
import app.inject.markers.Ingredient
import app.ui.util.DecimalInputFilter
import app.ui.util.DragCallback
import com.android.core.view.base.VocabularyEditText
import com.android.core.view.base.VocabularyTextView
import com.android.core.view.base.list.BaseListAdapter
import com.android.core.view.base.list.BaseListAdapter.ItemClickListener
import it.android.app.ui.view.base.holder.BaseViewHolder
import it.android.app.ui.view.base.model.Row
import java.util.Collections
import timber.log.Timber

open class RecipeDetailIngredientAdapter constructor(private val context: Context) :
    BaseListAdapter(context), DragCallback {
    object RecipeViewTypes {
        val value = 0
    }

    /**
     * canSwipeItem reads this on each call, so toggling it affects the next drag without a rebind.
     */
    open var isEditable = false


    interface OnDragListener {
        fun onItemDropped()
        fun onDragItem(viewHolder: RecyclerView.ViewHolder, ingredient: Ingredient)
    }

    interface OnTextEditedListener {
        fun onTextEdited(isOk: Boolean)
    }

    interface OnActionDoneListener {
        fun onActionDone(actionDone: Boolean)
    }
    interface OnTouchStateListener {
        fun onTouchDown(isDown: Boolean)
        fun onTouchCancel(isDown: Boolean)

    }


    /**
     * Public and read each time a drag callback fires, unlike the private listeners below, which
     * holders copy when they are created.
     */
    var dragListener: OnDragListener? = null
    private var textEditedListener: OnTextEditedListener? = null
    private var actionDoneListener: OnActionDoneListener? = null
    private var touchListener:OnTouchStateListener? =null

    fun setOnActionDoneListener(onActionDoneOnRow: OnActionDoneListener) {
        actionDoneListener = onActionDoneOnRow
    }

    fun setOnTextEditedListener(onTextChangeOnRow: OnTextEditedListener) {
        textEditedListener = onTextChangeOnRow
    }

    fun setOnTouchStateListener(onTouch: OnTouchStateListener) {
        touchListener = onTouch
    }

    /**
     * Holders receive the listeners set at this moment, so set them before the list inflates rows.
     */
    override fun createRowViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            RecipeViewTypes.value -> RecipeDetailViewHolder(
                layoutInflater.inflate(R.layout.recipe_ingredient_item2, parent, false),
                itemClickListener,
                textEditedListener,
                actionDoneListener,
                touchListener

            )
            else ->
                BaseViewHolder(
                    layoutInflater.inflate(R.layout.recipe_ingredient_item2, parent, false)
                )
        }
    }


    /**
     * Returns the rows list that canMoveItem swaps entries in and canSwipeItem reads from.
     */
    fun getRows3(): MutableList<Row> {
        return rows
    }

    /**
     * Builds a new list by casting every row, so any row that is not an Ingredient throws
     * ClassCastException.
     */
    fun getIngredients(): MutableList<Ingredient> {
        val ingrediens = mutableListOf<Ingredient>()
        rows.forEachIndexed { index, row ->
            ingrediens.add(row as Ingredient)
        }

        return ingrediens
    }

    /**
     * Leaves rows untouched: the ingredient and its position go to itemClickListener. The adapter
     * then announces the removal and rebinds every visible row.
     */
    fun removeItem(position: Int) {
        val ingredient = rows[position] as Ingredient

        itemClickListener?.onItemClick(ingredient, position)
        notifyItemRemoved(position)

        notifyDataSetChanged()
    }

    /**
     * Allows no drag directions and swipes only to the left, since 4 is ItemTouchHelper.LEFT;
     * subclasses still supply onSwiped.
     */
    abstract class SwipeDeleteCallback(context: Context) :
        ItemTouchHelper.SimpleCallback(
            0,
            4
        ) {

        private val deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete)
        private val cancelIcon = ContextCompat.getDrawable(context, R.drawable.ic_cancel)
        /**
         * Both icons are drawn at the delete icon's intrinsic size, and a missing delete drawable
         * throws when the callback is built.
         */
        private val iconWidth = deleteIcon!!.intrinsicWidth
        private val iconHeight = deleteIcon!!.intrinsicHeight

        private val background = ColorDrawable()
        private val deleteColor = Color.parseColor("#e60400")
        /**
         * CLEAR mode erases the pixels under the rectangle instead of painting a colour.
         */
        private val clearPaint = Paint().apply {
            this.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        private val backgroundColor = Color.parseColor("#e0e0e0")

        private fun drawClearRect(
            c: Canvas?,
            left: Float,
            top: Float,
            right: Float,
            bottom: Float
        ) {
            c?.drawRect(left, top, right, bottom, clearPaint)
            return
        }

        /**
         * Paints the strip that a leftward swipe uncovers and picks the backdrop by comparing dX
         * with 30% of the row width.
         */
        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {

            val itemView = viewHolder.itemView

            val itemHeight = itemView.bottom - itemView.top
            val itemWidth = itemView.right - itemView.left
            // The row is shifted by one fifth of the finger's travel.
            itemView.translationX = dX / 5
            // Integer math: a 1000 px wide row gives a 300 px threshold.
            val swipeThreshold = 30 * itemWidth / 100

            when {

                // Swipe cancelled: clear the area behind the item
                dX == 0f && !isCurrentlyActive -> {
                    drawClearRect(
                        c,
                        itemView.right + dX,
                        itemView.top.toFloat(),
                        itemView.right.toFloat(),
                        itemView.bottom.toFloat()
                    )
                    super.onChildDraw(
                        c,
                        recyclerView,
                        viewHolder,
                        dX,
                        dY,
                        actionState,
                        isCurrentlyActive
                    )
                    // An idle, unshifted item returns here, so no backdrop or icon is drawn for
                    // it.
                    return
                }
            }

// Calculate position of delete icon
            val iconTop = itemView.top + (itemHeight - iconHeight) / 2
            val iconBottom = iconTop + iconHeight
            val iconMargin = (itemHeight - iconHeight) / 2
            // Example: a 120 px row with a 48 px icon gives iconTop = top + 36, iconMargin 36 and
            // pull 3 after integer division, so the icon spans right - 87 to right - 39.
            val pull = 10 * iconMargin / 100
            val iconLeft = itemView.right - iconMargin - iconWidth - pull
            val iconRight = itemView.right - iconMargin - pull

            when {
                // With a 300 px threshold, a dX of -200 lands here: the backdrop fills the
                // uncovered 200 px and shows the cancel icon.
                dX.toInt() > -swipeThreshold -> {

                    background.color = backgroundColor
                    background.setBounds(
                        itemView.right + dX.toInt(),
                        itemView.top,
                        itemView.right,
                        itemView.bottom
                    )

                    background.draw(c)
                    cancelIcon!!.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                    cancelIcon.draw(c)

                }
                // A dX of -450 picks the delete colour and icon. A dX of exactly -300, or any
                // value at or past -itemWidth, matches neither branch and draws nothing.
                dX.toInt() < -swipeThreshold && dX.toInt() > -itemWidth -> {
                    background.color = deleteColor
                    background.setBounds(
                        itemView.right + dX.toInt(),
                        itemView.top,
                        itemView.right,
                        itemView.bottom
                    )

                    background.draw(c)
                    deleteIcon!!.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                    deleteIcon.draw(c)  // Draw delete icon

                }
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        }


        /**
         * Returning false means this callback never reorders rows.
         */
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            return false
        }

    }

    inner class RecipeDetailViewHolder constructor(
        itemView: View,
        private val listener: ItemClickListener?,
        val textChangeListener: OnTextEditedListener?,
        val actionDoneListener: OnActionDoneListener?,
        val touchListener: OnTouchStateListener?

    ) : BaseViewHolder(itemView) {

        /**
         * Set by the Done action so the next focus loss keeps the typed text; the back key clears
         * it, so that focus loss restores lastText instead.
         */
        private var pendingSubmit = false
        /**
         * Text the field falls back to on a focus loss without submit; it is saved on focus gain
         * and updated on every non-empty edit.
         */
        private var lastText = ""
        private var boundWatcher: TextWatcher? = null

        override fun bind(row: Row, position: Int, viewType: Int) {
            super.bind(row, position, viewType)

            val keyListener: View.OnKeyListener = View.OnKeyListener { v: View, keyCode: Int, event: KeyEvent ->
                onKey(v,keyCode,event)
            }

            val watcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // Reads adapterPosition at edit time, not the position given to bind, so after
                // rows are swapped the quantity lands in the row's current slot.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    val position = adapterPosition

                    val ingredient = rows[position] as Ingredient
                    if (s != null && s.isNotEmpty()) {


                        // A trailing space is dropped before parsing: "2.5 " stores 2.5, a lone
                        // "." stores 0.0, and "3" stores 3.0.
                        if (s[s.length - 1].toString() == " ") {
                            ingredient.quantity = (s.subSequence(0, s.length - 1).toString().toDouble())
                            rows[position] = ingredient
                        } else {
                            if (s.toString() == ".") {
                                ingredient.quantity = (0.0)
                            } else {
                                ingredient.quantity = (s.toString().toDouble())
                            }
                            rows[position] = ingredient
                        }


                        lastText = s.toString()

                    } else {
                        // Emptying the field, including the setText("") on focus gain, stores 0.0
                        // but leaves lastText alone. Focus loss can then restore the old text, and
                        // the watcher writes that text back.
                        ingredient.quantity = (0.0)
                        rows[position] = ingredient

                    }
                    // Fires on every change, including an empty field, and always passes true.
                    textChangeListener?.onTextEdited(true)
                }

            }

            val ingredient = row as Ingredient
            itemView.findViewById<VocabularyTextView>(R.id.ingredient_name).text = ingredient.name


            // onTouch consumes every event on the handle and reports only DOWN and CANCEL.
            itemView.findViewById<ImageView>(R.id.drag_handle).setOnTouchListener { v, event ->
                onTouch(v,event)
            }


            val editText = itemView.findViewById<VocabularyEditText>(R.id.ingredient_quantity)
            editText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                onFocusChange(v,hasFocus)
            }

            // Detaching the earlier watcher first means this setText neither writes into rows nor
            // fires onTextEdited.
            boundWatcher?.let { editText.removeTextChangedListener(it) }
            editText.setText(ingredient.quantity.toString())

            editText.setOnKeyListener(keyListener)

            editText.setOnEditorActionListener { v, actionId, event ->
                onEditorAction(v,actionId,event)
            }
            // The watcher from the previous bind was removed before setText, so only this bind's
            // watcher stays attached to the recycled view.
            editText.removeTextChangedListener(watcher)
            boundWatcher = watcher
            editText.addTextChangedListener(watcher)
            editText.filters = arrayOf<InputFilter>(
                DecimalInputFilter(
                    50,
                    2
                )
            )
        }

        /**
         * A back-key press cancels any pending submit before clearing focus, and returning true
         * marks the key as handled.
         */
        private fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {

            return if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                pendingSubmit = false
                v.clearFocus()
                true
            } else {
                false
            }
        }

        private fun onTouch(v: View, event: MotionEvent): Boolean {

            Timber.d("TOUCH event: $event.action.toString()")

            when {
                event.action == MotionEvent.ACTION_DOWN -> touchListener?.onTouchDown(true)

                event.action == MotionEvent.ACTION_CANCEL -> touchListener?.onTouchCancel(false)
            }


            return true
        }

        /**
         * Gaining focus saves the shown text into lastText and empties the field for fresh input.
         */
        private fun onFocusChange(v: View, hasFocus: Boolean) {

            when {
                hasFocus -> {
                    lastText = itemView.findViewById<VocabularyEditText>(R.id.ingredient_quantity).text.toString()
                    itemView.findViewById<VocabularyEditText>(R.id.ingredient_quantity).setText("")

                }

                else -> {
                    v as AppCompatEditText
                    when {
                        // After Done, an empty field becomes "0.0" and a value containing a dot
                        // gets a trailing 0 ("2.5" shows "2.50"). The branch then returns,
                        // skipping the restore cases below.
                        pendingSubmit -> {
                            val tempS = v.text
                            when {
                                tempS != null -> when {
                                    tempS.isEmpty() -> v.setText("0.0")
                                    else -> {
                                        when {
                                            tempS.contains(".", ignoreCase = true) -> {
                                                itemView.findViewById<VocabularyEditText>(R.id.ingredient_quantity)
                                                    .setText(tempS.toString() + "0")
                                            }
                                        }

                                        lastText = tempS.toString()
                                    }

                                }

                            }
                            pendingSubmit = false
                            return
                        }
                        // Leaving an emptied field without Done brings lastText back: focus a
                        // field showing "2.0", type nothing, and "2.0" returns.
                        v.text.toString().isEmpty() && lastText.isNotEmpty() -> {
                            v.setText(lastText)
                        }
                        v.text.toString().isNotEmpty() && v.text.toString() != lastText -> {
                            v.setText(lastText)
                        }
                    }
                }
            }
        }

        /**
         * pendingSubmit is set before clearFocus because clearing focus runs onFocusChange, which
         * must see the flag to take the submit path.
         */
        private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {

            return if (actionId == EditorInfo.IME_ACTION_DONE) {
                actionDoneListener?.onActionDone(true)
                pendingSubmit = true
                v.clearFocus()

                true
            } else
                false
        }
    }


    /**
     * Reports the drop to dragListener and always accepts it.
     */
    override fun onItemReleased(viewHolder: RecyclerView.ViewHolder?, position: Int?): Boolean {
        dragListener?.onItemDropped()
        return true
    }
    /**
     * True only for a RecipeDetailViewHolder while isEditable; in that case dragListener also
     * receives the holder and the Ingredient at position.
     */
    override fun canSwipeItem(viewHolder: RecyclerView.ViewHolder, position: Int): Boolean {
       Timber.i("canBeDragged canBeDragged.toString()")

        return when {
            viewHolder is RecipeDetailViewHolder && this.isEditable -> {
                dragListener?.onDragItem(viewHolder, getRows3()[position] as Ingredient)
                true
            }
            else -> false
        }
    }

    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder?,
        target: RecyclerView.ViewHolder?
    ): Boolean {

        return true
    }

    /**
     * Example: with rows [A, B, C], moving 1 to 2 gives [A, C, B] and announces the same move; it
     * always returns true.
     */
    override fun canMoveItem(fromPosition: Int, toPosition: Int): Boolean {
        // The list change comes before notifyItemMoved, so the change is made before it is called with the same
        // two positions.
        Collections.swap(getRows3(), fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }
}
