/*
 * Waits two seconds, then stores the converted activity stack in BrowserPreferences.browserTbas.
 */
package app.browser

import app.apk.BrowserPreferences
import app.util2.StringUrlUtils
import com.telrilix.securebrowser.ppa.AndroidApplication
import kotlinx.coroutines.delay

internal class DelayedSettingWriter {
    suspend fun write() {
        // Cancelling the coroutine during this wait skips the write.
        delay(2000L)
        BrowserPreferences.browserTbas = StringUrlUtils.toJson2(AndroidApplication.activityStack)
    }
}
