package app.browser

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.about.CategoryBookmarkFragment
import app.dialog.BaseDialogContent
import app.dialog.DialogBase
import app.ui2.BookMarkDialog
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.BookMarkEntity

/**
 * Bookmark edit dialog of the bookmark manager: a null bookmark adds a new one to the open folder,
 * otherwise its title and url are edited. FormSaveClickListener checks and saves the fields.
 */
class EntityDialogFactory(
    private val bookmark: BookMarkEntity?,
    private val fragment: CategoryBookmarkFragment
) : BaseDialogContent(R.layout.dialog_bookmark_edit_legacy) {

    override fun bindView(dialog: DialogBase, view: View) {
        val handle = dialog as BookMarkDialog
        view.findViewById<TextView>(R.id.dialog_title_bookmark).text =
            fragment.getString(if (bookmark == null) R.string.add_bookmark else R.string.edit)
        // The folder is the one open in the fragment, so the picker row is not offered.
        view.findViewById<View>(R.id.layout_bookmark_folder).visibility = View.GONE
        val nameInput = view.findViewById<EditText>(R.id.et_bookmark_name)
        val urlInput = view.findViewById<EditText>(R.id.et_bookmark_url)
        if (bookmark != null) {
            nameInput.setText(bookmark.title)
            urlInput.setText(bookmark.url)
        }
        view.findViewById<View>(R.id.dialog_cancel).setOnClickListener { handle.dismiss() }
        view.findViewById<View>(R.id.dialog_confirm).setOnClickListener(
            FormSaveClickListener(nameInput, urlInput, fragment, bookmark == null, bookmark, handle)
        )
    }
}
