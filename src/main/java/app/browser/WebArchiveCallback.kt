package app.browser

import android.webkit.ValueCallback
import app.util2.CoroutineUtils
import com.telrilix.securebrowser.frostweb.BrowserActivity

internal class WebArchiveCallback(
    private val activity: BrowserActivity,
    private val url: String,
) : ValueCallback<String> {
    /**
     * Gets the path of the saved archive and starts LoadPageLambda with it and the original url.
     */
    override fun onReceiveValue(value: String?) {
        val path = value!!
        CoroutineUtils.launch(
            activity,
            LoadPageLambda(activity, path, url, null),
        )
    }
}
