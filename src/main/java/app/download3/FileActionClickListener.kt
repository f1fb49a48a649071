/*
 * Handles the buttons of DownloadDialogFragment's confirm screen. Confirming reads the typed file
 * name and checks it. It then writes the final name into the fragment's downloadFile and starts
 * resolveAndStartDownload in a coroutine on the main dispatcher.
 */
package app.download3

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import android.widget.Toast

import app.util2.DocumentFileResolver

import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FileActionClickListener(private val fragment: DownloadDialogFragment, private val id: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // id selects the action: 0 cancels (closes the dialog), 1 confirms the download, and
        // anything else opens the tree picker with request code 1.
        if (id == 0) {
            fragment.dismiss()
        } else if (id == 1) {
            val dFile = fragment.downloadFile
            // With no pending downloadFile the click does nothing.
            if (dFile != null) {
                var filename = fragment.filenameEditText.text.toString()
                // An empty name is ignored silently; a name with a path separator is rejected with a
                // toast.
                if (filename.length == 0) {
                    return
                } else if (filename.contains("/")) {
                    Toaster.show(fragment.getString(R.string.confirm_download_file_name_conflict))
                    return
                }
                val fileDetails = fragment.fileDetails
                // The name is resolved against rootFolder only when it differs from both the
                // fetched file-details name and the file's current name; a name equal to either is
                // kept as typed.
                if (fileDetails?.fileName != filename && dFile.name != filename) {
                    filename = DocumentFileResolver.resolve(fragment.rootFolder, filename)
                }
                dFile.name = filename
                CoroutineScope(Dispatchers.Main).launch {
                    resolveAndStartDownload(fragment, dFile)
                }
            }
        } else {
            // The picked folder comes back to the fragment's activity result with request code 1;
            // if no app handles the tree intent, a toast is shown instead.
            try {
                fragment.startActivityForResult(
                    Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                    1
                )
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    fragment.requireContext(),
                    R.string.confirm_download_error_no_document_tree,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
