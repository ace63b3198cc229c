/*
 * Vibrates the device and plays a short sound through a single-stream SoundPool that is created
 * lazily on first use. vibrateAndBip starts a 500 ms vibration, then registers a load listener and
 * loads the given sound resource. The listener plays the sample once loading finishes, so the
 * sound follows the load rather than the call itself.
 */
package com.android.core.view.base

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * Class which play bip an vibration
 */
class FeedbackPlayer : VibrationFeedback {
    private var streamId: Int = 0
    /**
     * setMaxStreams(1) lets only one stream play at a time.
     */
    val soundPool: SoundPool by lazy {
        val attributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
        SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(1).build()
    }

    /**
     * Play loaded sound
     */
    private fun playLoadedSound(soundPool: SoundPool?, sampleId: Int, status: Int) {
        // Plays at full left and right volume with priority 1, loop 0 so it plays once, and rate 1
        // for normal speed.
        soundPool?.run { play(sampleId, 1F, 1F, 1, 0, 1F) }
    }

    /**
     * Vibrate the device
     * @param context - context
     */
    fun vibrate(context: Context) {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).apply { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE)) else vibrate(500) }
    }

    /**
     * Vibrate the device and bip
     * @param context - context
     */
    override fun vibrateAndBip(context: Context, soundResId: Int) {
        soundPool.pause(streamId)
        vibrate(context)
        // The listener is registered before load so the callback is in place when loading
        // finishes. Each call replaces the previous listener and loads the resource again.
        soundPool.setOnLoadCompleteListener { soundPool, sampleId, status -> playLoadedSound(soundPool, sampleId, status) }
        soundPool.load(context, soundResId, 1)
    }
}
