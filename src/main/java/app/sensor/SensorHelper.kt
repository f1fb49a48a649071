package app.sensor

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Vibrator

/** Beeps and vibrates when a code is found, as far as each is switched on. */
class SensorHelper(private val context: Context) {
    var playBeep = false
    var vibrate = false
    private var tone: ToneGenerator? = null

    fun onScanned() {
        if (playBeep) {
            val t = tone ?: ToneGenerator(AudioManager.STREAM_MUSIC, 80).also { tone = it }
            t.startTone(ToneGenerator.TONE_PROP_BEEP, 150)
        }
        if (vibrate) (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)?.vibrate(200L)
    }

    fun close() {
        tone?.release()
        tone = null
    }
}
