/*
 * Handles the save button of a two-field form dialog in one of two modes fixed by the constructor.
 * Mode 0, built with a BrowserHomeBase and a UaBean, checks that both fields are non-empty and
 * hands a new or updated UaBean to ShowResultJob on the main thread. Mode 1, built with a
 * CategoryBookmarkFragment and a BookMarkEntity, also passes the URL through
 * StringUrlUtils.withHttpScheme and UrlValidator, then runs BookmarkSaveAction or
 * BookMarkRenameTask. If any check fails, a message is shown and the dialog stays open. Each
 * branch casts owner and existing to its mode's types.
 */
package app.browser

import androidx.lifecycle.lifecycleScope
import android.view.View
import android.widget.EditText
import app.about.BookMarkRenameTask
import app.about.BookmarkSaveAction
import app.about.CategoryBookmarkFragment
import app.ui2.BookMarkDialog
import app.util2.StringUrlUtils
import app.util2.UrlValidator
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.BookMarkEntity
import com.telrilix.securebrowser.model.UaBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.text.trimIndent

class FormSaveClickListener : View.OnClickListener {
    val nameField: EditText
    val valueField: EditText
    /**
     * Typed as Any? so one field can hold either owner kind; onClick casts it by mode, and a
     * mismatched type throws ClassCastException.
     */
    val owner: Any?
    val callback: BookMarkDialog?
    val isNew: Boolean
    /**
     * A UaBean in mode 0 or a BookMarkEntity in mode 1, read only when isNew is false.
     */
    val existing: Any?
    val mode: Int

    /**
     * Bookmark variant; callback comes last here but before isNew in the UaBean constructor, so
     * argument order differs between the two.
     */
    constructor(nameField: EditText, valueField: EditText, owner: CategoryBookmarkFragment?, isNew: Boolean, existing: BookMarkEntity?, callback: BookMarkDialog?) {
        this.nameField = nameField
        this.valueField = valueField
        this.owner = owner
        this.callback = callback
        this.isNew = isNew
        this.existing = existing
        this.mode = 1
    }

    constructor(nameField: EditText, valueField: EditText, owner: BrowserHomeBase?, callback: BookMarkDialog?, isNew: Boolean, existing: UaBean?) {
        this.nameField = nameField
        this.valueField = valueField
        this.owner = owner
        this.callback = callback
        this.isNew = isNew
        this.existing = existing
        this.mode = 0
    }

    override fun onClick(v: View?) {
        if (mode == 0) {
            // trimIndent drops a blank single line, so an entry of only whitespace becomes empty
            // and fails the checks below.
            val title: String = nameField.getText().toString().trimIndent()
            val value: String = valueField.getText().toString().trimIndent()
            // The title is checked before the value, and focus moves to the field that needs
            // fixing.
            if (title.length == 0) {
                nameField.requestFocus()
                val castEnterder: BrowserHomeBase? = owner as BrowserHomeBase?
                Toaster.show(castEnterder!!.getString(R.string.title_empty))
            } else if (value.length == 0) {
                val castEnterder: BrowserHomeBase? = owner as BrowserHomeBase?
                Toaster.show(castEnterder!!.getString(R.string.url_empty))
                valueField.requestFocus()
            } else {
                // In this mode the dialog closes before the save is launched, unlike mode 1, which
                // dismisses after launching.
                callback!!.dismiss()
                if (isNew) {
                    // A new entry is stamped with the current time in milliseconds.
                    val bean: UaBean = UaBean(0L, title, value, false, false, System.currentTimeMillis())
                    val castEnterder: BrowserHomeBase = owner as BrowserHomeBase
                    val main: CoroutineScope = CoroutineScope(Dispatchers.Main)
                    main.launch {
                        ShowResultJob(castEnterder, bean).execute()
                    }
                } else {
                    // An edit changes the existing bean in place, so the caller's object already
                    // holds the new name, value and date before ShowResultJob runs.
                    val bean: UaBean? = existing as UaBean?
                    bean!!.uaValue = value
                    bean!!.uaName = title
                    bean!!.date = System.currentTimeMillis()
                    val castEnterder: BrowserHomeBase = owner as BrowserHomeBase
                    val main: CoroutineScope = CoroutineScope(Dispatchers.Main)
                    main.launch {
                        ShowResultJob(castEnterder, bean).execute()
                    }
                }
            }
        } else {
            val title: String = nameField.getText().toString().trimIndent()
            val value: String = valueField.getText().toString().trimIndent()
            if (title.length == 0) {
                nameField.requestFocus()
                val castEnterder: CategoryBookmarkFragment = owner as CategoryBookmarkFragment
                val msg: String? = castEnterder.getString(R.string.title_empty_bookmark)
                Toaster.show(msg)
            } else if (value.length == 0) {
                val castEnterder: CategoryBookmarkFragment = owner as CategoryBookmarkFragment
                val msg: String? = castEnterder.getString(R.string.url_empty_bookmark)
                Toaster.show(msg)
                valueField.requestFocus()
            } else {
                // Only bookmark mode normalises and validates the URL, and the saved bookmark
                // holds the formatted string rather than the raw input.
                val formatted: String = StringUrlUtils.withHttpScheme(value)
                // An invalid URL shows a message and returns without dismissing, so the user can
                // correct it.
                if (!UrlValidator.isValidUrl(formatted)) {
                    val castEnterder: CategoryBookmarkFragment = owner as CategoryBookmarkFragment
                    val msg: String? = castEnterder.getString(R.string.url_invalid)
                    Toaster.show(msg)
                } else {
                    // The entity is filed under the fragment's current parentId.
                    val bookmark: BookMarkEntity = BookMarkEntity(
                        (owner as CategoryBookmarkFragment).parentId,
                        formatted,
                        title
                    )
                    if (isNew) {
                        val castEnterder: CategoryBookmarkFragment = owner as CategoryBookmarkFragment
                        // New bookmarks are saved in the fragment's lifecycleScope, so that work
                        // is cancelled if the fragment is destroyed.
                        castEnterder.lifecycleScope.launch(Dispatchers.Main) {
                            BookmarkSaveAction(castEnterder, bookmark)()
                        }
                    } else {
                        val old: BookMarkEntity? = existing as BookMarkEntity?
                        if (old != bookmark) {
                            val main: CoroutineScope = CoroutineScope(Dispatchers.Main)
                            val castEnterder: CategoryBookmarkFragment = owner as CategoryBookmarkFragment
                            main.launch {
                                BookMarkRenameTask(
                                    old!!,
                                    castEnterder,
                                    bookmark
                                ).run()
                            }
                        }
                    }
                    // Reached after either save path or an unchanged edit, but never after a
                    // failed check.
                    callback!!.dismiss()
                }
            }
        }
    }
}
