/*
 * Small Context helpers for the clipboard, toasts, the soft keyboard, opening a URL and copying a
 * bundled text asset into the cache. The AppUtils object wraps the same functions as static
 * methods for Java callers.
 */
package app.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.download4.DownloadBaseActivity
import com.hjq.toast.Toaster
import java.io.File
import java.io.FileOutputStream
import com.telrilix.securebrowser.R

fun Context.copyToClipboard(label: String, text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(label, text)
    clipboard.setPrimaryClip(clip)
}

fun Context.copyLink(url: String) {
    // An empty URL is ignored, so nothing is copied and no toast appears.
    if (url.isNotEmpty()) {
        copyToClipboard(getString(R.string.text_label), url)
        showToast(getString(R.string.copy_link_success_toast))
    }
}

fun DownloadBaseActivity.copyWelcomeAsset(variant: String?): File? {
    return try {
        // The variant changes only the output name, so "beta" gives welcome.txt.beta in cacheDir.
        // The content always comes from the welcome.txt asset and replaces any earlier file of
        // that name.
        val fileName =
            if (variant != null) "welcome.txt.$variant" else "welcome.txt"
        val outFile = File(cacheDir, fileName)

        assets.open("welcome.txt").use { input ->
            FileOutputStream(outFile).use { output ->
                input.copyTo(output)
            }
        }
        outFile
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Context.showKeyboard(view: View?) {
    // Views that are not an EditText return with no effect.
    val editText = view as? EditText ?: return
    editText.requestFocus()
    editText.isFocusableInTouchMode = true
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(editText, 0)
}

fun Context.showToast(content: String) {
    Toaster.show(content)
}

fun Context.openExternalApp(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/** Callers name these as members of AppUtils; each hands on to the function above. */
object AppUtils {
    @JvmStatic fun copyLink(context: Context, url: String) = context.copyLink(url)
    @JvmStatic fun copyWelcomeAsset(activity: DownloadBaseActivity, variant: String?) = activity.copyWelcomeAsset(variant)
    @JvmStatic fun showKeyboard(context: Context, view: View?) = context.showKeyboard(view)
    @JvmStatic fun showToast(context: Context, content: String) = context.showToast(content)
    @JvmStatic fun openExternalApp(context: Context, url: String) = context.openExternalApp(url)
    @JvmStatic fun show(view: View) = view.show()
    @JvmStatic fun hide(view: View) = view.hide()
}
