/*
 * Fills in one of four dialog layouts, a site-info dialog and three bookmark-edit layouts, and
 * attaches listener objects to their buttons. Each public constructor fixes a kind number and a
 * layout, and stores its arguments in the shared text, owner, detail and extra slots. bindView
 * switches on kind and casts those slots back to the types that constructor took. Cancel and
 * confirm buttons get listeners that carry the dialog handle and a numeric code. The edit layouts
 * also post a runnable on the input field 300 ms after binding.
 */
package app.apk

import android.net.http.SslCertificate
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.about.AddBookmarkClickListener
import app.about.AdblockSettingsFragment
import app.about.CategoryBookmarkFragment
import app.about.HistoryFragment
import app.about.ShowInputRunnable
import app.about.ShowKeyboardRunnable
import app.adapter.RunnableTask
import app.browser.ActionClickListener
import app.browser.DialogActionListener
import app.browser.DialogClickListener
import app.browser.MultiActionClickListener
import app.ui2.AlertDialogHandle
import app.ui2.BookMarkDialog
import app.about.CallbackBlock
import com.telrilix.securebrowser.R
import app.dialog.BaseDialogContent
import app.dialog.DialogBase
import app.host.HostActivity

/**
 * The meaning of text, owner, detail and extra depends on kind, and only the public constructors
 * below set them, so each kind always gets its matching types.
 */
class DialogContentBinder private constructor(
    private val kind: Int,
    private val text: String,
    private val owner: Any?,
    private val detail: String,
    private val extra: Any?,
    layoutId: Int
) : BaseDialogContent(layoutId) {

    /**
     * Kind 0: text is the address shown with a coloured scheme, url is the info line, and
     * certificate goes to the certificate button's listener.
     */
    constructor(
        text: String,
        host: HostActivity,
        url: String,
        certificate: SslCertificate?
    ) : this(0, text, host, url, certificate, R.layout.dialog_websafe)

    /**
     * Kind 1: text is the title, originalName pre-fills the input, and listener receives the
     * confirmed name.
     */
    constructor(
        text: String,
        fragment: AdblockSettingsFragment,
        originalName: String,
        listener: CallbackBlock
    ) : this(1, text, fragment, originalName, listener, R.layout.dialog_bookmark_edit)

    /**
     * Kind 2 uses the same layout as kind 1, with a Function2 listener and a
     * CategoryBookmarkFragment owner.
     */
    constructor(
        text: String,
        originalName: String,
        owner: CategoryBookmarkFragment,
        listener: Function2<Any?, Any?, Any?>
    ) : this(2, text, owner, originalName, listener, R.layout.dialog_bookmark_edit)

    /**
     * Kind 3: text becomes the bookmark name, url goes into detail, and folder goes into extra.
     */
    constructor(
        owner: HistoryFragment,
        text: String,
        url: String,
        folder: String
    ) : this(3, text, owner, url, folder, R.layout.dialog_bookmark_edit_legacy)

    override fun bindView(dialog: DialogBase, view: View) {
        when (kind) {
            0 -> {
                // Kind 0 expects an AlertDialogHandle, and any other dialog type fails this cast.
                val handle = dialog as AlertDialogHandle
                val closeButton = view.findViewById<ConstraintLayout>(R.id.btn_close)
                closeButton?.setOnClickListener(DialogActionListener(handle, 2))
                val urlField = view.findViewById<TextView>(R.id.tv_website_info)
                val urlLabel = view.findViewById<TextView>(R.id.tv_url_label)
                val span = SpannableString(text)
                val host = owner as HostActivity
                // Colour the scheme part of the address
                when {
                    text.startsWith("https://") -> {
                        span.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(host, R.color.websafe_color2)),
                            0,
                            6,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    text.startsWith("http://") -> {
                        span.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(host, R.color.websafe_color1)),
                            0,
                            5,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                // Safe calls here skip any view the layout lacks instead of throwing.
                urlLabel?.text = span
                urlField?.text = detail
                val certButton = view.findViewById<TextView>(R.id.open_info_button)
                certButton?.setOnClickListener(
                    MultiActionClickListener(host, extra as SslCertificate?, handle, 3)
                )
                val nonWebsafe1 = view.findViewById<TextView>(R.id.non_websafe_title_number)
                nonWebsafe1?.setOnClickListener(NoOpClickListener())
                val nonWebsafeCount1 = view.findViewById<TextView>(R.id.non_websafe_number)
                nonWebsafeCount1?.setOnClickListener(NoOpClickListener())
                val ageRating = view.findViewById<ImageView>(R.id.ageRating)
                ageRating?.setOnClickListener(NoOpClickListener())
                val askIcon = view.findViewById<ImageView>(R.id.ask_icon)
                askIcon?.setOnClickListener(NoOpClickListener())
            }
            1 -> {
                // Kinds 1 to 3 expect a BookMarkDialog and access their views without null checks.
                val handle = dialog as BookMarkDialog
                view.findViewById<TextView>(R.id.dialog_title_bookmark).text = text
                val callback = owner as AdblockSettingsFragment
                val hint = callback.getString(R.string.enter_category_name)
                val confirmButton = view.findViewById<TextView>(R.id.dialog_confirm)
                view.findViewById<ImageView>(R.id.create_icon).setImageResource(R.drawable.imga)
                val cancelButton = view.findViewById<TextView>(R.id.dialog_cancel)
                val input = view.findViewById<EditText>(R.id.et_bookmark_name)
                // Clearing the filters removes any InputFilter the layout set, such as a length
                // limit, and setLines(10) makes the field ten lines tall.
                input.filters = arrayOf<InputFilter>()
                input.setLines(10)
                input.hint = hint
                // A non-empty detail pre-fills the field with the cursor at its end. An empty one
                // leaves only the hint visible.
                if (detail.isNotEmpty()) {
                    input.setText(detail)
                    input.setSelection(detail.length)
                }
                cancelButton.setOnClickListener(ActionClickListener(handle, 6))
                val callbackBlock = extra as CallbackBlock
                // The confirm listener receives the hint string together with the input, the
                // callback and the dialog.
                confirmButton.setOnClickListener(
                    DialogClickListener(input, hint, callbackBlock, handle, 5)
                )
                // Posted on the input's handler, this runs 300 ms after binding.
                input.postDelayed(RunnableTask(28, callback, input), 300L)
            }
            2 -> {
                val handle = dialog as BookMarkDialog
                view.findViewById<TextView>(R.id.dialog_title_bookmark).text = text
                val confirmButton = view.findViewById<TextView>(R.id.dialog_confirm)
                val cancelButton = view.findViewById<TextView>(R.id.dialog_cancel)
                val input = view.findViewById<EditText>(R.id.et_bookmark_name)
                if (detail.isNotEmpty()) {
                    input.setText(detail)
                    input.setSelection(detail.length)
                }
                cancelButton.setOnClickListener(ActionClickListener(handle, 9))
                // The cast uses star projections, so the listener's argument types are not checked
                // here.
                val listener = extra as Function2<*, *, *>
                val categoryOwner = owner as CategoryBookmarkFragment
                confirmButton.setOnClickListener(
                    DialogClickListener(input, categoryOwner, listener, handle, 7)
                )
                input.postDelayed(ShowInputRunnable(categoryOwner, input, 1), 300L)
            }
            3 -> {
                val handle = dialog as BookMarkDialog
                val titleView = view.findViewById<TextView>(R.id.dialog_title_bookmark)
                val confirmButton = view.findViewById<TextView>(R.id.dialog_confirm)
                val cancelButton = view.findViewById<TextView>(R.id.dialog_cancel)
                val folderDisplay = view.findViewById<TextView>(R.id.et_bookmark_folder)
                // This local shadows the field with a HistoryFragment-typed reference.
                val owner = this.owner as HistoryFragment
                folderDisplay.text = owner.getString(R.string.default_category)
                // Each bind resets the fragment's folder choice to the default category, with
                // selectedFolder null and selectedFolderName the displayed text, so an earlier
                // pick does not carry over.
                owner.selectedFolder = null
                owner.selectedFolderName = folderDisplay.text.toString()
                val folderPicker = view.findViewById<View>(R.id.layout_bookmark_folder)
                // The picker listener receives folderDisplay and the fragment along with the
                // picker view.
                folderPicker.setOnClickListener(
                    MultiActionClickListener(folderPicker, owner, folderDisplay, 7)
                )
                val nameInput = view.findViewById<EditText>(R.id.et_bookmark_name)
                val urlInput = view.findViewById<EditText>(R.id.et_bookmark_url)
                // The name is pre-filled with the cursor after it, and the url is pre-filled
                // unselected.
                nameInput.setText(text)
                nameInput.setSelection(text.length)
                urlInput.setText(detail)
                titleView.text = owner.getString(R.string.enter_name)
                cancelButton.setOnClickListener(ActionClickListener(handle, 10))
                // extra holds the folder string from the fourth constructor.
                confirmButton.setOnClickListener(
                    AddBookmarkClickListener(nameInput, urlInput, owner, extra as String, handle)
                )
                nameInput.postDelayed(ShowKeyboardRunnable(owner, nameInput, 0), 300L)
            }
        }
    }
}
