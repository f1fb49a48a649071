/*
 * Handler callback for ProgressButton that reacts only to message 16. It always returns false, so
 * the Handler still runs its own handleMessage.
 */
package app.download3

import android.os.Handler
import android.os.Message
import com.telrilix.securebrowser.widget.ProgressButton

class ProgressButtonHandler(private val progressButton: ProgressButton) : Handler.Callback {
    override fun handleMessage(message: Message): Boolean {
        if (message.what == 16) {
            // The timestamps are read but not used.
            System.currentTimeMillis()
            System.currentTimeMillis()
        }
        return false
    }
}
