/*
 * Runs PageLoader for the URL on the IO dispatcher and casts its result to Int. It then switches
 * to the main dispatcher and passes that count and the browser to CountToastLambda.
 */
package app.browser

import com.telrilix.securebrowser.frostweb.BrowserActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadAndShowCoroutine(private val browser: BrowserActivity, private val url: String) {

    suspend operator fun invoke() {

        val intValue = withContext(Dispatchers.IO) {
           PageLoader(browser, url)() as Int
        }

        withContext(Dispatchers.Main) {
           CountToastLambda(intValue, browser)(this)
        }

    }


}
