/*
 * A clickable span for the startup agreement text. A tap opens a web-view screen on a bundled HTML
 * page: kind 0 opens the privacy policy page, and any other kind opens the user agreement page.
 * The span draws with no underline, using pressedColor when selected is true and normalColor
 * otherwise.
 */
package app.startup

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.telrilix.securebrowser.model.FragmentParams
import com.telrilix.securebrowser.page.FrameLayoutActivity
import com.telrilix.securebrowser.page.splash.AppStartupActivity
import app.util2.FrameLayoutIntents

class AgreementLinkSpan(
    private val normalColor: Int,
    private val pressedColor: Int,
    private val activity: AppStartupActivity,
    private val kind: Int,
) : ClickableSpan() {
    /**
     * Not changed in this class and read only in updateDrawState, so a change shows only after the
     * text is redrawn.
     */
    @JvmField
    var selected = false

    override fun onClick(widget: View) {
        val context = activity
        when (kind) {
            0 -> {
                // Both branches build the same FragmentParams shape (fragment name, asset URL,
                // title) and differ only in the title string and the asset file. The host activity
                // serves as the context that starts the intent.
                val title = context.getString(2131886660)
                val params = FragmentParams("UrlWebviewFragment", "file:///android_asset/privacy_policy.html", title)
                FrameLayoutActivity.defaultFlag
                context.startActivity(FrameLayoutIntents.createIntent(context, params))
            }

            else -> {
                val title = context.getString(2131886741)
                val params = FragmentParams("UrlWebviewFragment", "file:///android_asset/user_agreement.html", title)
                FrameLayoutActivity.defaultFlag
                context.startActivity(FrameLayoutIntents.createIntent(context, params))
            }
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        super.updateDrawState(paint)
        paint.color = if (selected) pressedColor else normalColor
        // super.updateDrawState has already applied link colour and underline. This overrides the
        // colour and removes the underline.
        paint.isUnderlineText = false
    }
}
