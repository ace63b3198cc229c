/*
 * Edit text that drops its focus when the back key arrives before the input method handles it,
 * then lets the usual back handling go on.
 */
package com.android.core.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class ClearFocusEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {

  override fun onKeyPreIme(keyCode: Int, event: KeyEvent?) = when (keyCode) {
    KeyEvent.KEYCODE_BACK -> {
      clearFocus()
      super.onKeyPreIme(keyCode, event)
    }
    else -> super.onKeyPreIme(keyCode, event)
  }
}
