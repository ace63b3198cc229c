/*
 * Holds the Bundle keys that the dialog fragments and their builders use to pass arguments. Each
 * key's value equals its own name, so a value written under a key by a builder is read back under
 * that same key.
 */
package com.android.core.view.base

class ViewConstants {
    companion object {
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_SUBHEADER = "EXTRA_SUBHEADER"
        const val EXTRA_MESSAGE = "EXTRA_MESSAGE"
        const val EXTRA_MESSAGE_SECOND = "EXTRA_MESSAGE_SECOND"
        const val EXTRA_MESSAGE_FIRST_BUTTON = "EXTRA_MESSAGE_FIRST_BUTTON"
        const val EXTRA_MESSAGE_SECOND_BUTTON = "EXTRA_MESSAGE_SECOND_BUTTON"
        const val EXTRA_MESSAGE_THIRD_BUTTON = "EXTRA_MESSAGE_THIRD_BUTTON"
        const val TEXT_CENTERED = "TEXT_CENTERED"
        const val EXTRA_IMAGE = "EXTRA_IMAGE"
        const val EXTRA_CANCELABLE = "EXTRA_CANCELABLE"
    }
}
