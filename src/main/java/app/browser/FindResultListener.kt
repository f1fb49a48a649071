/*
 * Turns WebView find-in-page progress into the find bar's match counter text, its content
 * description and an accessibility announcement.
 */
package app.browser

import android.webkit.WebView
import app.databinding.OmniboxBinding
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.FindResult

class FindResultListener(val activity: BrowserActivity) : WebView.FindListener {
    override fun onFindResultReceived(activeMatchOrdinal: Int, numberOfMatches: Int, isDoneCounting: Boolean) {
        val newResult = FindResult(activeMatchOrdinal, numberOfMatches, isDoneCounting)
        val findInPageBar = (activity.binding as OmniboxBinding).findInPageBar
        val matchCountView = findInPageBar.matchCountView
        if (newResult.numberOfMatches > 0) {
            // activeMatchOrdinal is zero-based, so the first of 5 matches is formatted with 1 and
            // 5.
            val ordinal = newResult.activeMatchOrdinal + 1
            val text: String = String.format(findInPageBar.matchCountFormat, ordinal, newResult.numberOfMatches)
            matchCountView.setText(text)
            val description: String = String.format(findInPageBar.matchDescriptionFormat, ordinal, newResult.numberOfMatches)
            matchCountView.setContentDescription(description)
            // The description is announced on each update that has matches, and not only when
            // counting is done.
            findInPageBar.announceForAccessibility(description)
            return
        }
        // With zero matches both text and description are cleared and nothing is announced.
        matchCountView.setText("")
        matchCountView.setContentDescription("")
    }
}
