/*
 * Builds the contents of five different dialogs from one class. Each public constructor fixes a
 * kind from 0 to 4, a layout resource and three untyped slots, and bindView later switches on kind
 * to cast those slots back and wire up the layout's views. Most buttons get a shared listener
 * class, such as DialogClickListener or ActionClickListener, built with the same objects plus that
 * listener's own kind number, so the work on click happens there. The constructor used and the
 * dialog type passed to bindView must match, because every branch casts the dialog and the slots
 * without checks, and a mismatch throws ClassCastException.
 */
package app.browser

import com.kongzue.dialogx.dialogs.CustomDialog

import android.graphics.Bitmap
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.about.CallbackBlock
import adapter.MultiItemAdapter
import app.adapter.CallbackAdapter
import app.decor.DividerDecoration
import app.dialog.BaseDialogContent
import app.dialog.DialogBase
import app.about.MainTabFragment
import app.about.ShowKeyboardRunnable
import app.ui2.AlertDialogHandle
import app.ui2.BookMarkDialog
import app.util2.ImageLoader
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.frostweb.FrostWebView
import com.telrilix.securebrowser.page.scan.CameraScannerActivity
import com.telrilix.securebrowser.widget.MaxLineLinearLayoutManager
import kotlin.text.Regex

/**
 * What content, host and extra hold depends on kind. For example, kind 3 stores the message text
 * in host and the click action in extra, so read each branch before reusing a slot.
 */
class DialogBinder private constructor(
    @JvmField val kind: Int,
    @JvmField val content: Any?,
    @JvmField val host: Any?,
    @JvmField val extra: Any?,
    layoutId: Int
) : BaseDialogContent(layoutId) {

    /**
     * Kind 0: content is the page URL, host is the activity and extra is the web view.
     */
    constructor(activity: BrowserActivity, view: FrostWebView, url: String) : this(0, url, activity, view, 2131558435)

    /**
     * Kind 1: the title goes in content and the possibly null URL goes in extra.
     */
    constructor(activity: BrowserHomeBase, title: String, url: String?) : this(
        1, title, activity, url, 2131558439
    )

    /**
     * Kind 2: the bitmap sits in content and the list of scan results in extra.
     */
    constructor(activity: CameraScannerActivity, results: ArrayList<*>, bitmap: Bitmap) : this(
        2, bitmap, activity, results, 2131558666
    )

    constructor(title: String, content: String, onClick: () -> Unit) : this(3, title, content, onClick, 2131558564)

    constructor(title: String, tabFragment: MainTabFragment, callback: CallbackBlock) : this(
        4, title, tabFragment, callback, 2131558440
    )

    /**
     * Called with the inflated layout. There is one branch per kind, and kind 4 is handled by
     * else, together with any kind that has no branch of its own.
     */
    override fun bindView(dialog: DialogBase, view: View) {
        when (kind) {
            0 -> {
                val bookMarkDialog = dialog as BookMarkDialog
                val activity = host as BrowserActivity
                val webView = extra as FrostWebView

                // Both text views get the same activity, web view and dialog. Only the second also
                // gets the URL, and the trailing number picks a branch inside each listener.
                val tvFavory = view.findViewById<TextView>(2131362679)
                tvFavory.setOnClickListener(
                    MultiActionClickListener(
                        activity,
                        webView,
                        bookMarkDialog,
                        1
                    )
                )

                // On tap, DialogClickListener kind 0 starts saving the page through
                // WebArchiveSaver and then dismisses this dialog.
                val originSave = view.findViewById<TextView>(2131362678)
                originSave.setOnClickListener(
                    DialogClickListener(activity, webView, content as String, bookMarkDialog, 0)
                )
            }

            1 -> {
                val b = dialog as BookMarkDialog
                val context = host as BrowserHomeBase

                val tvHtmlContent = view.findViewById<TextView>(2131362654)
                val tvUrlTitle = view.findViewById<TextView>(2131362690)
                val dialogActionCancel = view.findViewById<View>(2131361936)
                val dialogActionSure = view.findViewById<View>(2131361937)
                // 输入框
                val editTitle = view.findViewById<EditText>(2131362077)

                val editUrl = view.findViewById<EditText>(2131362081)
                tvUrlTitle.text = context.getString(2131886181)

                tvHtmlContent.text = context.getString(2131886422)
                // lastUrl is copied from the label just after the label's text is set, so both
                // start from the same string.
                context.lastUrl = tvHtmlContent.text.toString()
                val selectorView = view.findViewById<View>(2131362718)
                selectorView.setOnClickListener(MultiActionClickListener(selectorView, context, tvHtmlContent))
                val title = content as String
                val openUrl = extra as String?
                editTitle.setText(title)
                // Puts the cursor after the last character of the prefilled title.
                editTitle.setSelection(title.length)
                editUrl.setText(openUrl)

                // 地址不是网址时禁止直接编辑
                if (openUrl == null ||
                    !Regex("^(https?://)?([a-zA-Z0-9\\-]+\\.)+[a-zA-Z]{2,}(:\\d+)?(/\\S*)?$")
                        .matches(openUrl)
                ) {
                    // Example: a single word with no dot fails the pattern, because the pattern
                    // needs at least one dot-ended label followed by two or more letters. In that
                    // case the field stops taking focus and a tap runs
                    // ToastAndShowcaseClickHandler instead of opening the field for editing.
                    editUrl.isFocusable = false
                    editUrl.isClickable = true
                    editUrl.setOnClickListener(ToastAndShowcaseClickHandler(context, 0))
                }

                dialogActionCancel.setOnClickListener(
                    ActionClickListener(b, 0)
                )
                // DialogClickListener kind 1 reads both fields on tap, requires a non-empty title
                // and URL, validates the URL and then saves a bookmark.
                dialogActionSure.setOnClickListener(
                    DialogClickListener(editTitle, editUrl, context, b, 1)
                )

                // 调起键盘
                editTitle.postDelayed(KeyboardRunnable(context, editTitle, 0), 300)

            }

            2 -> {
                val alertDialog = dialog as AlertDialogHandle
                val activity = host as CameraScannerActivity
                val results = extra as ArrayList<*>
                val tvUrlTitle = view.findViewById<TextView>(2131362690)
                // The title string is formatted with the number of scan results, for example 3 for
                // a list of three items.
                tvUrlTitle.text = activity.getString(2131886646, results.size)
                val dialogActionSure = view.findViewById<TextView>(2131362638)
                dialogActionSure.setOnClickListener(
                    DialogActionListener(alertDialog, 1)
                )
                val ivIcon = view.findViewById<ImageView>(2131362228)
                val originalBitmap = content as Bitmap
                ImageLoader.loadImage(ivIcon, originalBitmap)

                val recyclerView = view.findViewById<RecyclerView>(2131362442)
                val multiItemAdapter = MultiItemAdapter(1)
                recyclerView.layoutManager = MaxLineLinearLayoutManager(2)
                multiItemAdapter.submitList(results)
                recyclerView.adapter = multiItemAdapter
                recyclerView.addItemDecoration(DividerDecoration())
                // Item taps go to CallbackAdapter, which receives the adapter, the activity and
                // the dialog, so it has the tapped list as well as both hosts.
                multiItemAdapter.setOnItemClickListener(CallbackAdapter(multiItemAdapter, activity, alertDialog, 2))
            }

            3 -> {
                val b = dialog as CustomDialog
                val titleIcon = view.findViewById<TextView>(2131362670)
                titleIcon.text = content as String
                val titleIconContent = view.findViewById<TextView>(2131362669)
                titleIconContent.text = host as String
                // Only the title view is clickable. The stored lambda is handed to
                // UrlClickListener together with the dialog.
                titleIcon.setOnClickListener(UrlClickListener(8, b, extra as () -> Unit))
            }

            else -> {
                val inputDialog = dialog as BookMarkDialog

                val tvUrlTitle = view.findViewById<TextView>(2131362690)
                tvUrlTitle.text = content as String
                val tabFragment = host as MainTabFragment
                // 提示
                val tip = tabFragment.getString(2131886470)
                val dialogActionSure = view.findViewById<View>(2131361937)
                val ivIcon = view.findViewById<ImageView>(2131362240)
                ivIcon.setImageResource(2131689503)
                val dialogActionCancel = view.findViewById<View>(2131361936)
                // 输入框
                val lanConfig = view.findViewById<EditText>(2131362077)
                // Assigning an empty array drops every InputFilter set in the layout, so the text
                // is no longer filtered.
                lanConfig.filters = arrayOf<InputFilter>()
                lanConfig.setLines(10)
                // The same tip string serves as the hint here and as the message that
                // DialogClickListener kind 6 shows when the input is empty or yields no host.
                lanConfig.hint = tip

                dialogActionCancel.setOnClickListener(
                    ActionClickListener(inputDialog, 7)
                )

                // On tap, the text is trimmed and checked, and then the CallbackBlock from extra
                // receives it together with the dialog.
                dialogActionSure.setOnClickListener(
                    DialogClickListener(lanConfig, tip, extra as CallbackBlock, inputDialog, 6)
                )

                // 调起键盘
                lanConfig.postDelayed(ShowKeyboardRunnable(tabFragment, lanConfig, 1), 300)

            }
        }
    }
}
