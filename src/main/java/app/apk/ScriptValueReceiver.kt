package app.apk

import android.webkit.ValueCallback
import kotlinx.coroutines.runBlocking

class ScriptValueReceiver(
    val key : String?
) : ValueCallback<String> {
    /**
     * runBlocking holds the calling thread until the favicon lookup and save finish.
     */
    override fun onReceiveValue(
        result: String?
    ) = runBlocking {
        fetchFavicon(
            key, result
        )
    }
}
