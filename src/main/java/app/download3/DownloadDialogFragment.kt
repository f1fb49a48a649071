/*
 * Builds a non-cancelable dialog that confirms a download, with a filename field, a folder button
 * and a size text. On creation it reads the DownloadDialogRequest from the arguments and starts a
 * coroutine that fills in the size and the filename. It also takes a default root folder from
 * UiUtils. The fields fileDetails, downloadFile, rootFolder and filenameEditText are internal so
 * the download helper functions in this package can read and set them. A folder picked and
 * returned with request code 1 replaces rootFolder.
 */
package app.download3

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.browser.CallbackDispatcher
import app.browser.UrlClickListener
import app.download.DownloadFileInfo2
import app.util2.ImageSourceFactory
import app.util3.UiUtils
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.download.DownloadDialogRequest
import com.telrilix.securebrowser.model.download.DownloadFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.FocusChangeListener
import notice.FloatingDialogBase
import okhttp3.OkHttpClient
import androidx.documentfile.provider.DocumentFile as DocumentRoot

class DownloadDialogFragment(
    internal val onStartDownloadClick: CallbackDispatcher,
    internal val okHttpClient: OkHttpClient
) : FloatingDialogBase() {
    internal lateinit var filenameEditText: EditText
    private lateinit var folderButton: Button
    internal lateinit var rootFolder: DocumentRoot
    private var hasRootFolderChanged = false
    internal var fileDetails: DownloadFileInfo2? = null
    internal var downloadFile: DownloadFile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun createDialog(): Dialog {
        val context = requireActivity()
        // A missing arguments bundle throws here, and a missing "request" entry throws below, so
        // callers must supply both.
        val args = arguments ?: throw IllegalArgumentException()
        
        val layout = View.inflate(context, R.layout.description_summary_text_view, null)
        filenameEditText = layout.findViewById(R.id.themedSpinner)
        folderButton = layout.findViewById(R.id.warningText)
        
        layout.findViewById<TextView>(R.id.pricingButton)
            .setOnClickListener(FileActionClickListener(this, 0))
        
        layout.findViewById<TextView>(R.id.prepareView)
            .setOnClickListener(FileActionClickListener(this, 1))
        
        val messageView = layout.findViewById<TextView>(R.id.pageTitleView)
        val request = args.getParcelable<DownloadDialogRequest>("request")!!
        
        layout.findViewById<TextView>(R.id.proofingToolbar)
            .setOnClickListener(UrlClickListener(6, this, request))
        
        // Dispatchers.Main queues the coroutine rather than running it at once, so rootFolder is
        // assigned below before prepareDownloadInfo reads it. filenameEditText must already be set
        // at this point.
        CoroutineScope(Dispatchers.Main).launch {
            updateFileSizeText(messageView, this@DownloadDialogFragment, request, context)
        }
        
        filenameEditText.onFocusChangeListener = FocusChangeListener(this, 2)
        
        rootFolder = UiUtils.getImageSource(context)
        
        val folderTitle = rootFolder.name
        // A null or blank folder name falls back to a string resource.
        folderButton.text = if (folderTitle.isNullOrBlank()) {
            getText(R.string.normalDownloader)
        } else {
            "${rootFolder.name}"
        }
        
        folderButton.setOnClickListener(FileActionClickListener(this, 2))
        
        return FloatingDialogBase.createCenteredDialog(this, context, layout)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val context = activity ?: return
        // The result is ignored unless it has request code 1, RESULT_OK and a non-null intent, and
        // also once the fragment has no activity.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK || data == null) return
        
        val uri = data.data
        // Without a URI the previous rootFolder stays and a toast is shown.
        if (uri != null) {
            rootFolder = ImageSourceFactory.create(context, uri)
            folderButton.text = rootFolder.name
        } else {
            Toaster.show(getString(R.string.savedDownloader))
        }
    }
}
