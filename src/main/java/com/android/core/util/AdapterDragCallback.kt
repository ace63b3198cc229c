package com.android.core.util

/**
 * The drag and swipe callback for adapters implementing app.ui.util.DragCallback.
 */
typealias AdapterDragCallback = app.ui.util.ItemSwipeCallback
