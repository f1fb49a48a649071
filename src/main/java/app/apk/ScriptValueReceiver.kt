package app.apk

import android.webkit.ValueCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScriptValueReceiver(
    val key : String?
) : ValueCallback<String> {
    /**
     * The favicon lookup and save run on a background dispatcher, leaving the calling thread free.
     */
    override fun onReceiveValue(
        result: String?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            fetchFavicon(
                key, result
            )
        }
    }
}
