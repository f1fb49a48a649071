package app.browser

import android.view.View
import com.kongzue.dialogx.dialogs.CustomDialog
import com.telrilix.securebrowser.model.ipa.BrowserNavData

/**
 * Kind 0: the "more" of a home mode opens the site directory at that mode (owner the home activity,
 * extra the mode). Any other kind: closes the dialog in owner, then runs the action in extra.
 */
class UrlClickListener(private val kind: Int, private val owner: Any, private val extra: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            val home = owner as BrowserHomeBase
            val mode = extra as BrowserNavData.Mode
            home.navMode = mode
            home.navPosition = mode.modePosition
            home.openLinkageActivity(false)
        } else {
            (owner as CustomDialog).dismiss()
            @Suppress("UNCHECKED_CAST")
            (extra as () -> Unit)()
        }
    }
}
