/*
 * Handles button taps for several input and confirm dialogs. The kind chosen at construction picks
 * one branch of onClick, which casts the four stored references back to the types that branch
 * needs. Each branch reads and checks the current text or the stored objects. It then either shows
 * a Toaster message and keeps the dialog open, or hands the result to a callback, a coroutine task
 * or a fragment method. The three constructors put the same fields in different slots, so each
 * kind must be built with the constructor whose layout its branch reads.
 */
package app.browser

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import app.about.CallbackBlock
import app.download.list.DownloadListFragment
import androidx.fragment.app.Fragment as InputHostFragment
import app.ui2.BookMarkDialog
import app.util2.CoroutineUtils
import app.util2.StringUrlUtils
import app.util2.UrlValidator
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.frostweb.FrostWebView
import com.telrilix.securebrowser.model.BookMarkEntity
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import kotlin.text.Regex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.URI
import java.net.URISyntaxException

class DialogClickListener : View.OnClickListener {

    /**
     * Selects the branch in onClick. Any kind without its own branch, such as 2, runs the else
     * branch.
     */
    @JvmField
    val kind: Int

    /**
     * Typed as KeyEvent.Callback so that both an activity and an EditText fit. Most branches cast
     * it to EditText.
     */
    @JvmField
    val source: KeyEvent.Callback

    /**
     * primary, secondary and extra hold different objects per kind. The second constructor puts
     * the callback in primary and the hint in secondary, and kinds 5 and 6 rely on that order.
     */
    @JvmField
    val primary: Any?

    @JvmField
    val secondary: Any?

    @JvmField
    val extra: Any?

    constructor(source: KeyEvent.Callback, primary: Any?, secondary: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.source = source
        this.primary = primary
        this.secondary = secondary
        this.extra = extra
    }

    constructor(
        text: EditText,
        hint: String,
        callback: (String, BookMarkDialog) -> Unit,
        dialog: BookMarkDialog,
        kind: Int
    ) {
        this.kind = kind
        source = text
        secondary = hint
        primary = callback
        extra = dialog
    }

    /**
     * Always kind 4. A null or empty type skips validation of non-empty input.
     */
    constructor(text: EditText, callback: (String) -> Unit, dialog: BookMarkDialog, type: String?) {
        kind = 4
        source = text
        primary = callback
        extra = dialog
        secondary = type
    }

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = source as BrowserActivity
                val url = secondary as String
                val webView = primary as FrostWebView
                // The save is started through CoroutineUtils.launch with the activity, and the
                // dialog is then dismissed in the same tap.
                CoroutineUtils.launch(activity) {
                    WebArchiveSaver(activity, webView, url).save()
                }
                (extra as BookMarkDialog).dismiss()
            }

            1 -> {
                // trimIndent removes common indentation and blank first and last lines, so input
                // made only of whitespace becomes empty and fails the check below.
                val trimIndent = (source as EditText).text.toString().trimIndent()
                val text = primary as EditText
                val trimIndent2 = text.text.toString().trimIndent()
                val host = secondary as BrowserHomeBase
                if (trimIndent.length == 0) {
                    text.requestFocus()
                    Toaster.show(host.getString(2131886191))
                } else if (trimIndent2.length == 0) {
                    Toaster.show(host.getString(2131886192))
                    text.requestFocus()
                } else {
                    // The scheme-adjusted URL is the one that is validated and stored, so the
                    // saved bookmark can differ from the typed text.
                    val ensureHttpScheme = StringUrlUtils.withHttpScheme(trimIndent2)
                    if (!UrlValidator.isValidUrl(ensureHttpScheme)) {
                        Toaster.show(host.getString(2131886631))
                    } else {
                        // The timestamp comes from host.lastTimestamp rather than the time of the
                        // tap. The save task runs through host.launch on Dispatchers.Main, and the
                        // dialog is dismissed after that call.
                        val entity = BookMarkEntity(host.lastTimestamp, ensureHttpScheme, trimIndent)
                        host.launch(Dispatchers.Main) {
                            BookmarkSaveTask(host, entity).run()
                        }
                        (extra as BookMarkDialog).dismiss()
                    }
                }
            }

            3 -> {
                // Kind 3 renames a download. Empty input is ignored and the dialog stays open, a
                // name containing a dot is refused with a toast, and an unchanged name just closes
                // the dialog.
                val name = (source as EditText).text.toString()
                if (name.length != 0) {
                    val fragment = primary as DownloadListFragment
                    if (name.contains(".")) {
                        Toaster.show(fragment.getString(2131886630))
                    } else {
                        val info = secondary as DownloadFileInfo
                        val dialog = extra as BookMarkDialog
                        if (name == info.name) {
                            dialog.dismiss()
                        } else {
                            // Only a changed name reaches renameDownload, which also receives the
                            // dialog. This branch does not dismiss the dialog itself.
                            CoroutineUtils.launch(fragment) {
                                fragment.renameDownload(info, name, dialog)
                            }
                        }
                    }
                }
            }

            4 -> {
                val input = (source as EditText).text.toString()
                val callback = primary as (String) -> Unit
                val dialog = extra as BookMarkDialog
                // Empty input is always accepted and passed to the callback, whatever the type.
                if (input.length == 0) {
                    callback.invoke(input)
                    dialog.dismiss()
                } else {
                    val type = secondary as String?
                    if (!type.isNullOrEmpty()) {
                        // "ip" input is accepted unchecked. A type other than "ip" or
                        // "port" does nothing, and the dialog stays open.
                        if (type == "ip") {
                            callback.invoke(input)
                            dialog.dismiss()
                        } else if (type == "port") {
                            // The pattern matches 1 to 65535 with no leading zero. For example,
                            // 65535 passes through the last alternative, while 65536, 0 and 080
                            // all fail and fall through to the toast.
                            if (Regex("([1-9]|[1-9]\\d{1,3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])").matches(
                                    input
                                )
                            ) {
                                // parseInt gets only the digit strings that the pattern allows,
                                // and the range test repeats the pattern's bounds.
                                val port = Integer.parseInt(input)
                                if (port in 1..65535) {
                                    callback.invoke(input)
                                    dialog.dismiss()
                                    // return skips the toast below, which every failed port check
                                    // reaches.
                                    return
                                }
                            }
                            Toaster.show("请输入正确的端口")
                        }
                    } else {
                        callback.invoke(input)
                        dialog.dismiss()
                    }
                }
            }

            5 -> {
                // Kind 5 accepts any non-empty text. trim removes any outer whitespace that is
                // left before the CallbackBlock gets the text with the dialog, and this branch
                // does not dismiss the dialog.
                val trimIndent = (source as EditText).text.toString().trimIndent()
                if (trimIndent.length == 0) {
                    Toaster.show(secondary as String)
                } else {
                    (primary as CallbackBlock).invoke(trimIndent.trim(), extra as BookMarkDialog)
                }
            }

            6 -> {
                val trimIndent = (source as EditText).text.toString().trimIndent()
                val hint = secondary as String
                if (trimIndent.length == 0) {
                    Toaster.show(hint)
                    return
                }
                val trimmed = trimIndent.trim()
                var host: String? = null
                try {
                    // A string with no scheme or authority, such as router, parses with a null
                    // host, so the whole text is used as the host. Text that URI rejects, such as
                    // one containing a space, leaves host null and shows the hint.
                    val uri = URI(trimmed)
                    host = if (uri.host != null) uri.host else trimmed
                } catch (unused: URISyntaxException) {
                }
                if (host != null && !host.isBlank()) {
                    (primary as CallbackBlock).invoke(trimmed, extra as BookMarkDialog)
                } else {
                    Toaster.show(hint)
                }
            }

            else -> {
                // The else branch expects the general constructor, with a Fragment in primary for
                // the empty-input message and a two-argument callback in secondary.
                val trimIndent = (source as EditText).text.toString().trimIndent()
                if (trimIndent.length == 0) {
                    Toaster.show((primary as InputHostFragment).getString(2131886183))
                } else {
                    val callback = secondary as (String, BookMarkDialog) -> Unit
                    callback.invoke(trimIndent.trim(), extra as BookMarkDialog)
                }
            }
        }
    }
}
