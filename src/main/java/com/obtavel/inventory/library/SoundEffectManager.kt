package com.obtavel.inventory.library

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator

/** The short prompt tone of reads and searches. */
object SoundEffectManager {
    private var tone: ToneGenerator? = null

    fun initialize(context: Context) {
        if (tone == null) {
            tone = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80)
        }
    }

    fun play() {
        tone?.startTone(ToneGenerator.TONE_PROP_BEEP, 80)
    }

    fun release() {
        tone?.release()
        tone = null
    }
}
