package app.browser

import com.telrilix.securebrowser.frostweb.BrowserActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadAndShowCoroutine(private val browser: BrowserActivity, private val url: String) {

    suspend fun run() {

        // Loading runs on the IO dispatcher, and its count is then handed to the main thread.
        val intValue = withContext(Dispatchers.IO) {
           PageLoader(browser, url).run()
        }

        withContext(Dispatchers.Main) {
           CountToastLambda(intValue, browser).run()
        }

    }


}
