/*
 * Dispatches a view click to one of eight behaviours chosen by action: bookmarking a page,
 * printing it, opening category popups, showing certificate details, forwarding list-item clicks
 * and running settings-row actions. The three untyped slots host, source and extra are cast per
 * branch, so each action code needs its own matching types, or the click fails with a
 * ClassCastException. Branches that open popups hide the keyboard first and then launch on the
 * main dispatcher of a lifecycle scope.
 */
package app.browser

import android.content.Context
import android.net.http.SslCertificate
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import app.host.HostActivity
import app.about.CategoryBookmarkFragment
import app.about.CategoryPopupLauncher
import app.about.HistoryFragment
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.frostweb.FrostWebView
import app.ui2.AlertDialogHandle
import app.ui2.BookMarkDialog
import java.text.DateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.list.BaseViewHolder
import app.download3.ConfirmDialog
import app.settings.InfoViewHolder
import app.settings.ItemAction
import app.settings.TitleItem
import util.TextFormatter
import app.share.KeyboardUtils
import app.about.BaseSettingsFragment
import androidx.lifecycle.lifecycleScope

/**
 * What host, source and extra hold depends entirely on action; see each branch of onClick.
 */
class MultiActionClickListener(
    val host: Any?,
    val source: Any?,
    val extra: Any?,
    val action: Int
) : View.OnClickListener {

    /**
     * The arguments arrive as source then host but are passed on as host then source, with action
     * fixed at 2.
     */
    constructor(source: View, host: BrowserHomeBase, extra: TextView) :
            this(host, source, extra, 2)

    override fun onClick(view: View?) {
        // Codes 0 to 6 have their own branches; 7 and any other value reach the else branch.
        when (action) {
            0 -> with(host as BrowserHomeBase) {
                val title = extra as String
                val url = source as String
                // For action 0, extra carries the title and source the URL, the reverse of their
                // slot names.
                val dialog = BookMarkDialog.newInstance(
                    DialogBinder(this, title, url)
                )
                dialog.setCancelable(true)
                // show is called on whatever setListener returns, so the listener is set before
                // the dialog appears.
                dialog.setListener(EventRouter(1)).show()
            }
            1 -> with(host as BrowserActivity) {
                // Prints the current page as a PDF document
                val webView = source as FrostWebView
                // The title may be null, giving a file name such as "null.pdf"; a title "News"
                // gives "News.pdf".
                val jobName: String? = webView.title
                val fileName = jobName + ".pdf"
                // If no print service is returned, printing is skipped, but the dialog in extra is
                // still dismissed.
                val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager?
                val colorMode = PrintAttributes.COLOR_MODE_COLOR
                // Only the colour mode is set; other attributes are left to the print framework.
                val pdi = PrintAttributes.Builder().setColorMode(colorMode)

                printManager?.print(
                    "Print",
                    webView.createPrintDocumentAdapter(fileName),
                    pdi.build()
                )

                (extra as AlertDialogHandle).dismiss()
            }
            2 -> with(host as BrowserHomeBase) {
                (source as View).let { KeyboardUtils.hideKeyboard(it) }
                // Built before the launch, so the popup callback is bound to this TextView and
                // host.
                val getPlaceHolder = LambdaDispatcher(
                    extra as TextView, this
                )
                // lifecycleScope belongs to the host, so the popup coroutine is cancelled if the
                // host is destroyed first.
                lifecycleScope.launch(
                    Dispatchers.Main,
                    block = { bookmarkCategoryPopupLambda(this@with, this@with, getPlaceHolder) }
                )
            }
            3 -> with(host as HostActivity) {
                // Shows the certificate details of the page, if there is one
                val cert = source as SslCertificate?
                val certificate =
                    cert?.let {
                        // With no certificate, the let is skipped and the second resource string
                        // is shown instead.
                        val issuedTo = it.issuedTo
                        val issuedBy = it.issuedBy
                        // The eight format arguments are issuedTo's cName, oName and uName, then
                        // issuedBy's, then the start and end of validity, each passed through
                        // TextFormatter.format.
                        getString(
                            2131886703,
                            TextFormatter.format(issuedTo.cName),
                            TextFormatter.format(issuedTo.oName),
                            TextFormatter.format(issuedTo.uName),
                            TextFormatter.format(issuedBy.cName),
                            TextFormatter.format(issuedBy.oName),
                            TextFormatter.format(issuedBy.uName),
                            TextFormatter.format(DateFormat.getDateTimeInstance().format(it.validNotBeforeDate)),
                            TextFormatter.format(DateFormat.getDateTimeInstance().format(it.validNotAfterDate))
                        )
                    }
                    ?: getString(2131886704)

                // Passed as the dialog's second text argument.
                val negativeBackgroundColor: String = getString(2131886215)
                // Confirm only closes the dialog.
                val desc = ConfirmDialog(
                    certificate,
                    negativeBackgroundColor,
                    null,
                    null,
                    btnConfirmClick = {},
                    cancelClick = null,
                    cancelable = true
                )
                // The certificate dialog is shown before the dialog held in extra is dismissed.
                desc.show(supportFragmentManager, "sslDialog")
                (extra as AlertDialogHandle).dismiss()
            }
            // Forwards the click as if from an AdapterView, with a null parent; if host is null,
            // nothing happens.
            4 -> with(host as AdapterView.OnItemClickListener?) {
                // Position and id both come from the holder in extra at click time.
                this?.onItemClick(
                    null,
                    (source as View?), (extra as BaseViewHolder).position(),
                    (extra as BaseViewHolder).itemId
                )
            }
            // Rows marked isInvokeView run bindData with the row view (the engine row anchors its popup there).
            5 -> (host as TitleItem).isInvokeView.let { it1 ->
                (source as ItemAction).let { it2 ->
                    if (it1) {
                        // Rows marked isInvokeView get the row's parent view as well as the item.
                        it2.bindData(
                            host,
                            (extra as InfoViewHolder).parentView
                        )
                    } else {
                        // Other rows run the action with the item alone.
                        it2.invoke(host)
                    }
                }
            }
            // Actions 6 and else differ only in the code given to LambdaDispatcher, 18 here and 19
            // there; here source is the fragment and host the view.
            6 -> with(source as BaseSettingsFragment) {
                (host as View).let { KeyboardUtils.hideKeyboard(it) }
                // requireContext throws if the fragment is no longer attached, so this must run
                // while the click is handled.
                val context: Context = requireContext()
                val getPlaceHolder = LambdaDispatcher(
                    18,
                    extra as TextView, this
                )

                // The launch uses the fragment's lifecycleScope, so the popup coroutine ends with
                // the fragment.
                lifecycleScope.launch(
                    Dispatchers.Main,
                    block = { CategoryPopupLauncher(
                        this@with,
                        context,
                        { getPlaceHolder(it) }
                    ).show() }
                )
            }
            else -> with(source as BaseSettingsFragment) {
                (host as View).let { KeyboardUtils.hideKeyboard(it) }
                // Read at click time and captured by the coroutine below.
                val context: Context = requireContext()
                val getPlaceHolder = LambdaDispatcher(
                    19,
                    extra as TextView, this
                )

                // Same flow as action 6, with 19 passed to LambdaDispatcher.
                lifecycleScope.launch(
                    Dispatchers.Main,
                    block = { CategoryPopupLauncher(
                        this@with,
                        context,
                        { getPlaceHolder(it) }
                    ).show() }
                )
            }
        }
    }
}
