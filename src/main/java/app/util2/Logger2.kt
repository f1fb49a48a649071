/*
 * Writes debug lines under one tag; a null message logs "null".
 */
package app.util2

import android.util.Log

/** Debug log of the line discovery and start-up code. */
object Logger2 {
    @JvmStatic
    fun log(message: String?) {
        Log.d("Logger2", message.toString())
    }
}
