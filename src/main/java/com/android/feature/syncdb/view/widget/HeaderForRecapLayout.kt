/*
 * Provides a recap section header with a title and an optional edit button, both settable from XML
 * attributes or from code. Construction inflates the header layout into this ConstraintLayout and
 * then applies the styled attributes. Edit button clicks go through this view's onClick to
 * whichever EditButtonClickListener was set last.
 */
package com.android.feature.syncdb.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.recap.navigation.LayoutIds
import app.recap.navigation.StyleableIds
import app.recap.navigation.ViewIds
import com.android.core.view.base.VocabularyTextView

class HeaderForRecapLayout
@JvmOverloads
constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), View.OnClickListener {

    // Holds at most one listener, and a later setOnEditButtonClickedListener call replaces it.
    // Clicks before any listener is set do nothing.
    private var editButtonListener: EditButtonClickListener? = null

    init {
        initLayout(context, attrs)
    }
    private fun initLayout(context: Context, attrs: AttributeSet?) {
        // Attaching to this view makes the header's views its children, which the findViewById
        // calls below rely on.
        LayoutInflater.from(context).inflate(LayoutIds.headerForRecap, this, true)

        var text: String? = null
        var editVisible = false

        attrs?.let {
            // Without these XML attributes the title stays null and the edit button stays hidden.
            val array = context.obtainStyledAttributes(attrs, StyleableIds.headerForRecapLayout, 0, 0)
            text = array.getString(StyleableIds.headerForRecapLayoutTitle)
            editVisible = array.getBoolean(StyleableIds.headerForRecapLayoutEditVisible, false)
            // The TypedArray is recycled once both values are read, as the framework requires.
            array.recycle()
        }
        setTitleText(text)
        setEditVisible(editVisible)
        findViewById<AppCompatImageView>(ViewIds.editButton).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The header passes itself rather than the tapped button, so one listener can tell
            // several headers apart.
            ViewIds.editButton -> editButtonListener?.onEditButtonClicked(this)
        }
    }

    fun setOnEditButtonClickedListener(l: EditButtonClickListener) {
        editButtonListener = l
    }

    fun setEditVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the space the button takes when it is hidden.
        findViewById<AppCompatImageView>(ViewIds.editButton).visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setTitleText(text: CharSequence?) {
        findViewById<VocabularyTextView>(ViewIds.headerTitle).text = text
    }

    interface EditButtonClickListener {
        fun onEditButtonClicked(view: View)
    }
}
