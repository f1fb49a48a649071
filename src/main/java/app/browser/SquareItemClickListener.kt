package app.browser

import android.view.View
import android.widget.AdapterView
import app.share.AppUtils
import com.telrilix.securebrowser.frostweb.BrowserActivity

// A tapped square opens externally; a tapped website loads in the browser or opens externally
internal class SquareItemClickListener(
    private val owner: HomeItemAdapter,
    private val activity: BrowserHomeBase
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A null entry falls through both checks, so the tap does nothing.
        val data = owner.items[position]
        val square = data?.square
        // A square wins over a website on the same entry.
        if (square != null) {
            AppUtils.openExternalApp(activity as BrowserActivity, square.domain)
            return
        }
        val site = data?.website
        if (site != null) {
            val domain = site.domain
            if (domain.isNotBlank()) {
                // isOpen 0 loads the page in the app, and any other value opens it externally.
                // Blank domains are ignored.
                if (site.isOpen == 0) {
                    // Loading in the app needs the browser activity, otherwise the tap is dropped.
                    if (activity is BrowserActivity) {
                        activity.showMainLayout()
                        activity.navigateTo(domain)
                    }
                } else {
                    AppUtils.openExternalApp(activity as BrowserActivity, domain)
                }
            }
        }
    }
}
