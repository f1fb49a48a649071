/*
 * Holds UI and device helpers for the browser: an images folder, an offline message view, a
 * network check, dialogs and a snackbar, plus two lazily computed string lists. The top-level
 * extension functions hold the logic. The UiUtils object exposes Java-style static entry points
 * that forward to them and turn a null title or okText into a string-resource default. The dialog
 * helpers wrap callbacks in DialogClickListener and store them on the ItemView they create.
 */
package app.util3

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.apk.BrowserPreferences
import app.apk.ValueFactory
import app.browser.DialogBinder
import androidx.documentfile.provider.DocumentFile as DocumentRoot
import app.ui2.ItemView
import app.ui2.SnackbarBuilder
import app.util2.ImageSourceFactory
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.R
import java.io.File

fun Context.getImagesDir(): File {
    // This returns filesDir/images, creating it and any missing parents on first use; a failed
    // mkdirs is not reported.
    val imagesDir = File(filesDir, "images")
    if (!imagesDir.exists()) {
        imagesDir.mkdirs()
    }
    return imagesDir
}

/**
 * The layout is inflated against a throwaway FrameLayout with attachToRoot false, so its layout
 * params resolve while the view stays detached for the caller to add.
 */
fun Context.createMessageView(message: String) =
        LayoutInflater.from(this)
                .inflate(R.layout.app_message_layout_holo,
                        FrameLayout(this), false).apply {

                    val imageView = findViewById<ImageView>(R.id.blank_icon_image)
                    val textView = findViewById<TextView>(R.id.blank_message_textview)
                    imageView.setImageResource(R.drawable.no_internet_connection)
                    textView.setText(message)
                }


/**
 * The list is built from ValueFactory(18) on the first read of value and reused after that.
 */
@Suppress("UNCHECKED_CAST")
val lazySecondary: Lazy<List<String>> = lazy(ValueFactory(18) as () -> List<String>)

@Suppress("UNCHECKED_CAST")
val lazyPrimary: Lazy<List<String>> = lazy(ValueFactory(17) as () -> List<String>)

/**
 * This is true for every SDK level up to and including 29 (Q).
 */
fun isBelowAndroid10() = Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q

/**
 * The stored default download folder string is parsed as a Uri and resolved to a document root.
 */
fun Context.getImageSource(): DocumentRoot =
        ImageSourceFactory.resolveRoot(
                this,
                Uri.parse(BrowserPreferences.defaultDownloadFolder)
        )

/**
 * Only the active network is checked. Wi-Fi, cellular or Ethernet counts as available; no active
 * network, or a network with only other transports, returns false.
 */
fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
    if (capabilities != null) {
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }
    return false
}
fun Context.showDialog(title: String, msg: String, okText: String, cancleText: String, onOkButtonClicked: () -> Unit) {
    // The OK callback becomes the dialog's model; the cancel button gets no callback here.
    val dialog = ItemView.create(title, msg, okText, cancleText)
    dialog.model = DialogClickListener {
        onOkButtonClicked()
    }
}
/**
 * The cancel label always comes from R.string.cancel, while the title and OK text fall back to
 * string resources when omitted.
 */
fun Context.showDialogWithDefaults(title: String = getString(R.string.confirmation_required_title), msg: String, okText: String = getString(R.string.ok), onOkButtonClicked: () -> Unit) {
    showDialog(title, msg, okText, getString(R.string.cancel), onOkButtonClicked)
}
fun BrowserActivity.showConfirmDialog(
    title: String,
    msg: String,
    okText: String = getString(R.string.ok),
    cancleText: String = getString(R.string.cancel),
    onCancelButtonClicked: () -> Unit,
    onOkButtonClicked: () -> Unit
) {
    ItemView.create(title, msg, okText, cancleText).apply {
        model = DialogClickListener {
            onOkButtonClicked()
        } //pos
        adapter = DialogClickListener {
            onCancelButtonClicked()
        } //neg
        position = 2
    }
}

/**
 * The message, button text and click action are bound and applied, then the background is set to
 * transparent before the snackbar is shown for 4000 ms.
 */
fun Context.showSnackbar(msg: String, okText: String = resources.getString(R.string.toast_clear), onClickListener: () -> Unit = {}) {
    val binder = DialogBinder(msg, okText, onClickListener)
    SnackbarBuilder().apply {
        contentBinder = binder
        applyContent()
        backgroundColor = ContextCompat.getColor(this@showSnackbar, android.R.color.transparent)
    }.show(4000L)

}

/** Callers name these as members of UiUtils; each hands on to the function above. */
object UiUtils {
    @JvmStatic fun getImagesDir(context: Context) = context.getImagesDir()
    @JvmStatic fun createMessageView(context: Context, message: String) = context.createMessageView(message)
    /**
     * These getters return the shared top-level Lazy objects, so each list is still computed only
     * once.
     */
    @JvmStatic val lazyPrimary get() = app.util3.lazyPrimary
    @JvmStatic val lazySecondary get() = app.util3.lazySecondary
    @JvmStatic fun isBelowAndroid10() = app.util3.isBelowAndroid10()
    @JvmStatic fun getImageSource(context: Context) = context.getImageSource()
    @JvmStatic fun isNetworkAvailable(context: Context) = context.isNetworkAvailable()
    @JvmStatic fun showDialog(context: Context, title: String, msg: String, okText: String, cancleText: String, onOkButtonClicked: () -> Unit) =
        context.showDialog(title, msg, okText, cancleText, onOkButtonClicked)
    /** A null title or okText takes the default. */
    @JvmStatic fun showDialogWithDefaults(context: Context, title: String? = null, msg: String, okText: String? = null, onOkButtonClicked: () -> Unit) =
        context.showDialogWithDefaults(title ?: context.getString(R.string.confirmation_required_title), msg, okText ?: context.getString(R.string.ok), onOkButtonClicked)
    /**
     * The cancel label is left to the extension's default, R.string.cancel.
     */
    @JvmStatic fun showConfirmDialog(activity: BrowserActivity, title: String, msg: String, okText: String?, onCancelButtonClicked: () -> Unit, onOkButtonClicked: () -> Unit) =
        activity.showConfirmDialog(title, msg, okText ?: activity.getString(R.string.ok), onCancelButtonClicked = onCancelButtonClicked, onOkButtonClicked = onOkButtonClicked)
    @JvmStatic fun showSnackbar(context: Context, msg: String, okText: String = context.resources.getString(R.string.toast_clear), onClickListener: () -> Unit = {}) =
        context.showSnackbar(msg, okText, onClickListener)
}
