/*
 * Holds a kind-specific pair of values, serves as the find bar's query listener and opens SQLite
 * databases by name.
 */
package app.adapter

import android.database.sqlite.SQLiteDatabase
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.frostweb.FrostWebView

/**
 * Kind 0 carries the activity and its coroutine holder to the page menu; kind 5 is the find bar's
 * query listener for the WebView in overlay; kind 1 holds a file name.
 */
class BrowserHolder(val top: Any?, val overlay: Any?, val kind: Int, val flag: Boolean) : (String) -> Unit {

    constructor(filename: String) : this(null, filename, 1, false)

    val activity: BrowserActivity get() = top as BrowserActivity

    /** A blank query clears the highlighted matches instead of searching for whitespace. */
    override fun invoke(text: String) {
        // invoke casts overlay whatever the kind, so only a holder whose overlay is a FrostWebView
        // can take queries.
        val webView = overlay as FrostWebView
        if (text.isNotBlank()) webView.findAllAsync(text) else webView.clearMatches()
    }

    /**
     * ":memory:" opens a database held only in memory; any other name is a file path that is
     * opened, or created when missing.
     */
    fun openConnection(name: String): SQLiteDatabase =
        if (name == ":memory:") SQLiteDatabase.create(null) else SQLiteDatabase.openOrCreateDatabase(name, null)
}
