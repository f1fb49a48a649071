/*
 * A one-method callback for handing over a URL to open; url may be null.
 */
package browser

/** Takes a URL to open: call type 1 loads it in the current tab, any other value in a new tab. */
interface UrlHandler {
    fun openUrl(callType: Int, url: String?)
}
