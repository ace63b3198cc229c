/*
 * Custom toolbar with back or menu on the left, a close button and optional text on the right, a
 * save icon and a title; clicks on these go to a ToolbarListener. The flags hasBack, hasMenu,
 * hasClose and hasSave, together with rightTextResId, are the shared state. The show and hide
 * methods update the flags, and they update the views only after onFinishInflate has cached them.
 * Before that, these methods only set flags, and onFinishInflate then applies the back, menu,
 * close and right-text ones. onClick reads the same flags to pick a callback, and the flags and
 * the title are saved to a Bundle and reapplied on restore.
 */
package com.android.core.view.common

import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ui.core.R
import com.android.core.view.base.VocabularyTextView

class SynToolbar : Toolbar, View.OnClickListener {
  private var listener: ToolbarListener? = null
  /**
   * This is null until onFinishInflate. Every show, hide and color method checks it, so calls made
   * earlier only change the stored fields.
   */
  private var toolbarViews: ToolbarViews? = null
  /**
   * Back and menu share the back image, and showBackButton and showMenuButton each clear the
   * other's flag.
   */
  private var hasBack = true
  private var hasMenu = false
  private var hasClose = false
  private var hasSave = false
  /**
   * Zero means no right text; onClick and the show and hide logic test against zero.
   */
  private var rightTextResId = 0

  private val toolbarCustomAttrs = R.styleable.SynToolbar
  private var title: String? = null
  private var textColor: Int = 0
  private var headerColor: Int = 0
  private var tintColor: Int = 0

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    applyAttributes(context, attrs, 0)
  }

  /**
   * Apply attributes to the view.
   *
   * @param context  the view's runtime context
   * @param attrs    the attributes defined on the view in XML
   * @param defStyle the default style for the view
   */
  private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
    // Reads the custom colors from XML; the default style gives those that XML leaves out, and all
    // of them when there are no attributes.
    if (attrs != null) {
      val attributes = context.theme.obtainStyledAttributes(attrs,
          toolbarCustomAttrs, 0, R.style.SynToolbar_Default)
      readColors(attributes)
    } else {
      setStyle(R.style.SynToolbar_Default)
    }
  }

  /**
   * Read toolbar colors from the provided [TypedArray].
   *
   * @param typedArray the typedArray from which read attributes.
   */
  private fun readColors(typedArray: TypedArray) {
    try {
      // A color absent from both the attributes and the style reads as 0.
      textColor = typedArray.getColor(R.styleable.SynToolbar_textColor, 0)
      headerColor = typedArray.getColor(R.styleable.SynToolbar_headerColor, 0)
      tintColor = typedArray.getColor(R.styleable.SynToolbar_tintColor, 0)
    } finally {
      // The array is recycled in finally, so it is released even when a read throws; it must not
      // be used after this call.
      typedArray.recycle()
    }
  }

  /**
   * Apply colors to the UI.
   */
  private fun applyColors() {
    // This does nothing before inflation, and the colors are applied later by onFinishInflate. It
    // needs the title, back image and right button in the layout, because they are dereferenced
    // with !!.
    toolbarViews?.let {
      it.title!!.setTextColor(textColor)
      it.backImage!!.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
      it.rightImage!!.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
    }
  }

  fun hideBackButton() {
    hasBack = false
    toolbarViews?.backImage?.let {
      // The image is shared with the menu button, so it is hidden only when neither back nor menu
      // is wanted.
      if (!hasBack && !hasMenu) {
        it.visibility = View.GONE
      }
    }
  }

  fun hideCloseButton() {
    hasClose = false
    toolbarViews?.let {
      // This checks the right image but hides its container, which holds the close button.
      if (it.rightImage != null && !hasClose) {
        it.rightContainer!!.visibility = View.GONE
      }
    }
  }

  fun hideMenuButton() {
    hasMenu = false
    toolbarViews?.backImage?.let {
      if (!hasBack && !hasMenu) {
        it.visibility = View.GONE
      }
    }
  }

  fun hideRightText() {
    rightTextResId = 0
    toolbarViews?.let {
      if (it.rightText != null) {
        it.rightTextContainer!!.visibility = View.GONE
      }
    }
  }

  fun showBackButton() {
    hasBack = true
    hasMenu = false
    toolbarViews?.let {
      it.backImage?.let {
        it.visibility = View.VISIBLE
        it.setImageResource(R.drawable.ic_back)
        it.contentDescription = context.getString(R.string.toolbar_back)
      }
    }
  }

  fun showCloseButton() {
    hasClose = true
    toolbarViews?.let {
      if (it.rightImage != null) {
        it.rightContainer!!.visibility = View.VISIBLE
        it.rightImage!!.setImageResource(R.drawable.ic_close)
        it.rightImage!!.contentDescription = context.getString(R.string.control_close)
      }
    }
  }

  fun showMenuButton() {
    hasMenu = true
    hasBack = false
    toolbarViews?.let {
      it.backImage?.let {
        it.visibility = View.VISIBLE
        it.setImageResource(R.drawable.ic_menu)
        it.contentDescription = context.getString(R.string.toolbar_menu)
      }
    }
  }


  fun setRightTextResId(rightTextResId: Int) {
    this.rightTextResId = rightTextResId
    toolbarViews?.let {
      if (it.rightText != null) {
        it.rightTextContainer!!.visibility = View.VISIBLE
        it.rightText!!.setText(rightTextResId)
      }
    }
  }

  fun showSaveButton() {
    hasSave = true
    toolbarViews?.let {
      if (it.saveIcon != null) {
        it.saveContainer!!.visibility = View.VISIBLE
        it.saveIcon!!.setImageResource(R.drawable.ic_save)
      }
    }
  }

  /**
   * These getters call findViewById on every access instead of using the cached views.
   */
  val leftContainer: RelativeLayout
    get() = findViewById(R.id.left_drawable_container)

  val rightButton: ImageView
    get() = findViewById(R.id.right_button)

  val rightContainer: RelativeLayout
    get() = findViewById(R.id.right_container_tool_bar)

  override fun onClick(v: View) {
    when (v.id) {
      // When both flags are false, a tap on the left container does nothing.
      R.id.left_drawable_container -> if (hasBack) {
        listener?.onBackClick()
      } else if (hasMenu) {
        listener?.onMenuClick()
      }

      R.id.right_container_tool_bar ->
        if (hasClose) {
          listener?.onCloseClick()
        }

      R.id.right_text_container ->
        if (rightTextResId != 0) {
          listener?.onRightTextClick()
        }

      R.id.toolbar_title -> listener?.onTitleClick()

      R.id.save_container -> listener?.onSaveClick()

      else -> {
      }
    }
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    // Look up the toolbar views only once.
    if (toolbarViews == null) {
      toolbarViews = ToolbarViews()
      toolbarViews?.let {
        it.title = findViewById<VocabularyTextView>(R.id.toolbar_title)
        it.leftContainer = findViewById(R.id.left_drawable_container)
        it.backImage = findViewById<ImageView>(R.id.back_image)
        it.rightContainer = findViewById(R.id.right_container_tool_bar)
        it.rightImage = findViewById<ImageView>(R.id.right_button)
        it.rightTextContainer = findViewById(R.id.right_text_container)
        it.rightText = findViewById<TextView>(R.id.right_text)
        it.saveContainer = findViewById(R.id.save_container)
        it.saveIcon = findViewById<ImageView>(R.id.save_icon)

        // Every click goes to onClick, which picks the callback by view id.
        it.saveContainer!!.setOnClickListener(this)
        it.title!!.setOnClickListener(this)
        it.rightTextContainer!!.setOnClickListener(this)
        it.leftContainer!!.setOnClickListener(this)
        it.rightContainer!!.setOnClickListener(this)
      }

    }
    // Order matters here, because showBackButton clears hasMenu, so with both flags true the back
    // button wins. With the defaults (hasBack true, hasMenu false) the back icon is shown, and
    // hideMenuButton leaves it visible because hasBack is still true.
    if (!hasBack) {
      hideBackButton()
    } else {
      showBackButton()
    }
    if (!hasMenu) {
      hideMenuButton()
    } else {
      showMenuButton()
    }
    if (!hasClose) {
      hideCloseButton()
    } else {
      showCloseButton()
    }
    if (rightTextResId != 0) {
      setRightTextResId(rightTextResId)
    } else {
      hideRightText()
    }

    // Applies a title set before inflation, when there were no views to put it on.
    title?.let { setTitle(it) }
    applyColors()
  }

  private inner class ToolbarViews {
    internal var title: VocabularyTextView? = null
    internal var leftContainer: View? = null
    internal var backImage: ImageView? = null
    internal var rightContainer: View? = null
    internal var rightImage: ImageView? = null
    internal var rightTextContainer: View? = null
    internal var rightText: TextView? = null
    internal var saveIcon: ImageView? = null
    internal var saveContainer: View? = null
  }

  /**
   * Listen clicks on toolbar and related buttons.
   */
  interface ToolbarListener {
    fun onBackClick() {}

    fun onCloseClick() {}

    fun onMenuClick() {}

    fun onRightTextClick() {}

    fun onTitleClick() {}

    fun onSaveClick() {}
  }

  public override fun onRestoreInstanceState(state: Parcelable?) {
    var savedState = state
    // Only a Bundle is unpacked, and any other state goes straight to the superclass. Keys that
    // are missing read as false or 0.
    if (savedState is Bundle) {
      this.hasBack = savedState.getBoolean(KEY_HAS_BACK)
      this.hasMenu = savedState.getBoolean(KEY_HAS_MENU)
      this.hasSave = savedState.getBoolean(KEY_HAS_SAVE)
      this.hasClose = savedState.getBoolean(KEY_HAS_CLOSE)
      this.rightTextResId = savedState.getInt(KEY_RIGHT_TEXT)
      this.title = savedState.getString(KEY_TITLE)
      if (hasBack) showBackButton() else hideBackButton()
      if (hasMenu) showMenuButton() else hideMenuButton()
      if (hasClose) showCloseButton() else hideCloseButton()
      if (rightTextResId != 0) setRightTextResId(rightTextResId) else hideRightText()
      if (hasSave) showSaveButton()
      title?.let { setTitle(it) }
      // The superclass receives the state it saved itself, not the wrapping Bundle.
      savedState = savedState.getParcelable(KEY_SAVE_INSTANCE_STATE)
    }
    super.onRestoreInstanceState(savedState)

  }

  override fun onSaveInstanceState(): Parcelable? {
    val outState = Bundle()
    // The superclass state is stored under its own key so onRestoreInstanceState can hand it back.
    outState.putParcelable(KEY_SAVE_INSTANCE_STATE, super.onSaveInstanceState())
    outState.putBoolean(KEY_HAS_BACK, hasBack)
    outState.putBoolean(KEY_HAS_MENU, hasMenu)
    outState.putBoolean(KEY_HAS_SAVE, hasSave)
    outState.putInt(KEY_RIGHT_TEXT, rightTextResId)
    outState.putBoolean(KEY_HAS_CLOSE, hasClose)
    outState.putString(KEY_TITLE, title)
    return outState
  }

  /**
   * Set a listener to the events.
   */
  fun setListener(listener: ToolbarListener) {
    this.listener = listener
  }

  /**
   * Set a style for the view to adjust title, text  and right tint colors.
   */
  fun setStyle(style: Int) {
    // If this is called before inflation, the colors are stored and shown only once
    // onFinishInflate runs.
    val toolbarAttrs = context.theme.obtainStyledAttributes(style, toolbarCustomAttrs)
    readColors(toolbarAttrs)
    applyColors()
  }

  companion object {
    private val KEY_HAS_BACK = "HAS_BACK"
    private val KEY_HAS_MENU = "HAS_MENU"
    private val KEY_TITLE = "TITLE"
    private val KEY_RIGHT_TEXT = "RIGHT_TEXT"
    private val KEY_SAVE_INSTANCE_STATE = "SAVE_INSTANCE_STATE"
    private val KEY_HAS_CLOSE = "HAS_CLOSE"
    private val KEY_HAS_SAVE = "HAS_SAVE"
  }

  /**
   * The title is kept in a field so it survives inflation and save and restore.
   */
  fun setTitle(title: String?) {
    this.title = title
    toolbarViews?.title?.let {
      it.loadTranslations(null, title)
    }
  }

  /**
   * This reads the shown text rather than the field, so it returns an empty string before
   * inflation or when the text is null.
   */
  override fun getTitle() = toolbarViews?.title?.text?.toString() ?: ""
}
