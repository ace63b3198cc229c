/*
 * TextView that keeps its text underlined.
 */
package it.android.app.ui.view.base

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

internal class UnderlinedTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        super.setText(text, type)
        // Setting the flag after each setText reapplies the underline on every text change, and
        // the bitwise or keeps other paint flags.
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
