/*
 * Dispatches on kind first, then on the owner's type. Kinds 0 and 7 have fixed owners. Any other
 * kind is a list popup row or its close icon when the owner is an ItemListPopup, and otherwise a
 * CustomDialog followed by a function. The casts throw if owner or extra does not match its kind.
 */
package app.browser

import android.view.View
import com.kongzue.dialogx.dialogs.CustomDialog
import com.telrilix.securebrowser.model.ipa.BrowserNavData

/**
 * Kind 0: the "more" of a home mode opens the site directory at that mode (owner the home activity,
 * extra the mode). Kind 7: closes the image notice and opens its link (extra) in the frame page.
 * Any other kind: closes the dialog in owner, then runs the action in extra.
 */
class UrlClickListener(private val kind: Int, private val owner: Any, private val extra: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            val home = owner as BrowserHomeBase
            val mode = extra as BrowserNavData.Mode
            // The mode and its position are stored on the activity before openLinkageActivity is
            // called.
            home.navMode = mode
            home.navPosition = mode.modePosition
            home.openLinkageActivity(false)
        } else if (kind == 7) {
            // The image of a server notice: owner the notice dialog, extra its url_path.
            val dialog = owner as notice.ImageNoticeDialog
            // The context is taken before dismiss, while the dialog is still attached;
            // requireContext throws once it is not.
            val context = dialog.requireContext()
            dialog.dismiss()
            // With no notice or no title, the frame page takes the private_mode string as its
            // title.
            val title = dialog.notice?.title ?: context.getString(com.telrilix.securebrowser.R.string.private_mode)
            val params = com.telrilix.securebrowser.model.FragmentParams("UrlWebviewFragment", extra as String, title)
            context.startActivity(app.util2.FrameLayoutIntents.createIntent(context, params))
        } else if (owner is app.download3.ItemListPopup) {
            // Kind 4: a row of a list popup (extra its text) goes to the popup's listener; kind 3,
            // its close icon, only closes it.
            owner.dismiss()
            if (kind == 4) owner.onRowClicked(extra as String)
        } else {
            (owner as CustomDialog).dismiss()
            // The dialog is dismissed first and the action runs after, so the action starts with
            // the dialog already closing.
            @Suppress("UNCHECKED_CAST")
            (extra as () -> Unit)()
        }
    }
}
