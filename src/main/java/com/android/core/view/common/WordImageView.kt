/*
 * Paints the content description as centred text over the image on every draw, after the image
 * itself, reusing one Paint for both passes.
 */
package com.android.core.view.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image button whose placeholder art tells nothing: it shows its content description as a word
 * over the art, white edged in black so that it reads on any colour.
 */
class WordImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {
  private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    textAlign = Paint.Align.CENTER
    textSize = 11 * resources.displayMetrics.scaledDensity
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val word = contentDescription?.toString() ?: return
    // Centres the text box vertically; ascent is negative, so height 48, ascent -10 and descent 3
    // put the baseline at 27.5.
    val y = (height - paint.ascent() - paint.descent()) / 2
    // The stroke pass goes first so the white fill drawn over it covers the inner half of the
    // outline; style and colour are set again on every draw because both passes share the paint.
    paint.apply { style = Paint.Style.STROKE; strokeWidth = 3f; color = Color.BLACK }
    canvas.drawText(word, width / 2f, y, paint)
    paint.apply { style = Paint.Style.FILL; color = Color.WHITE }
    canvas.drawText(word, width / 2f, y, paint)
  }
}
