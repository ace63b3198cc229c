package com.android.core.view.base

import android.content.Context
import lib.ui.common.R

/**
 * Combined haptic and sound cue; the sound defaults to the bip resource.
 */
interface VibrationFeedback {
    /**
     * Vibrate the device and bip
     * @param context - context
     */
    fun vibrateAndBip(context: Context, soundResId: Int = R.raw.bip)
}
