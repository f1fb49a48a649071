/*
 * Re-applies the provider's proxy, printing and swallowing any exception.
 */
package app.browser

internal suspend fun resetProxy(browser: BrowserHomeBase) {
    try {
        browser.proxyProvider.applyProxy()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
