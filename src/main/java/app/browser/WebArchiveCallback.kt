/*
 * Receives the outcome of a web archive save. For a non-null path, it launches loadPageLambda in
 * the activity's lifecycle scope.
 */
package app.browser

import android.webkit.ValueCallback
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.telrilix.securebrowser.frostweb.BrowserActivity

internal class WebArchiveCallback(
    private val activity: BrowserActivity,
    private val url: String,
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        // saveWebArchive reports null when saving fails, so nothing is loaded then.
        val path = value ?: return
        activity.lifecycleScope.launch {
            loadPageLambda(activity, path, url)
        }
    }
}
