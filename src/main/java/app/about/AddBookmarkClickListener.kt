/*
 * Checks the title and URL typed into a bookmark dialog and, when both pass, saves them as a
 * bookmark in the given folder. onClick tests the title first, then the URL. It then passes the
 * URL through withHttpScheme and checks the result with UrlValidator. Only a valid URL builds a
 * BookMarkEntity, launches BookmarkSaveAction on the fragment's lifecycle scope and dismisses the
 * dialog. Every failed check shows a toast and leaves the dialog open.
 */
package app.about

import com.telrilix.securebrowser.R
import android.view.View
import android.widget.EditText
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.model.BookMarkEntity
import app.ui2.BookMarkDialog
import app.util2.withHttpScheme
import app.util2.UrlValidator
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddBookmarkClickListener(
    private val editUrlTitle: EditText, private val editUrlInput: EditText,
    private val fragment: HistoryFragment, private val folderId: String,
    private val dialog: BookMarkDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {

        // trimIndent drops blank first and last lines and the shared left indent, so
        // whitespace-only input becomes empty and is caught by the checks below.
        val title = editUrlTitle.text.toString().trimIndent()
        val input = editUrlInput.text.toString().trimIndent()

        when {
            title.isEmpty() -> {
                editUrlInput.requestFocus()
                Toaster.show(fragment.getString(R.string.empty_title))
            }

            // Because the title is tested first, leaving both fields empty shows only the
            // empty-title toast.
            input.isEmpty() -> {
                Toaster.show(fragment.getString(R.string.empty_url))
                editUrlInput.requestFocus()
            }

            else -> {
                val useUrl = input.withHttpScheme()
                when {
                    !UrlValidator.isValidUrl(useUrl) -> {
                        Toaster.show(fragment.getString(R.string.urlErrorNotification_Msg))
                    }

                    else -> {
                        // The entity stores the value returned by withHttpScheme, not the raw
                        // input.
                        val bookMarkEntity = BookMarkEntity(
                            fragment.parentId,
                            useUrl, title, folderId
                        )

                        // The save runs asynchronously, and the dialog is dismissed at once
                        // without waiting for it to finish.
                        fragment.lifecycleScope.launch(Dispatchers.Main) { BookmarkSaveAction(fragment, bookMarkEntity)() }
                        dialog.dismiss()
                    }
                }
            }
        }

    }
}
