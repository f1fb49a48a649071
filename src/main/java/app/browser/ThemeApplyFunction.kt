/*
 * Applies browser UI changes chosen by selector. Selector 0 restyles the toolbars, icons, labels
 * and system bars for incognito or normal mode. Selector 1 shows an area dialog, and 2 loads page
 * info for non-empty text. Any other selector sets the search engine icon and starts a tint task
 * on its bitmap. Each branch casts arg to its own type, so a mismatched arg throws
 * ClassCastException.
 */
package app.browser

import android.graphics.PorterDuff
import android.os.AsyncTask
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.apk.AppSettings
import app.browser2.IconResult
import app.databinding.OmniboxBinding
import app.graphics.BitmapHolder
import app.graphics.IconTintTask
import app.share.KeyboardUtils
import app.util2.AccountManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.util2.UrlValidator
import com.makeramen.roundedimageview.RoundedImageView
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.ipa.AppConfigBean

class ThemeApplyFunction(
    val activity: BrowserActivity,
    val selector: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (selector) {
            0 -> {
                // arg must be a non-null Boolean. It drives the mask, the icons, the top
                // background, the status bar font and the first-time dialog.
                val isIncognito = arg as Boolean
                (activity.binding as OmniboxBinding).imgMask.let { mask ->
                    if (isIncognito) {
                        KeyboardUtils.show(mask)
                        activity.bottomBrowserBinding.leftIcon.setImageDrawable(
                            ResourcesCompat.getDrawable(activity.resources, 2131230845, activity.theme),
                        )
                        activity.bottomBrowserBinding.rightIcon.setImageDrawable(
                            ResourcesCompat.getDrawable(activity.resources, 2131230964, activity.theme),
                        )
                        activity.topBrowserBinding.topBackground.setBackgroundResource(2131230875)
                    } else {
                        KeyboardUtils.hide(mask)
                        activity.bottomBrowserBinding.leftIcon.setImageDrawable(
                            ResourcesCompat.getDrawable(activity.resources, 2131230846, activity.theme),
                        )
                        activity.bottomBrowserBinding.rightIcon.setImageDrawable(
                            ResourcesCompat.getDrawable(activity.resources, 2131230965, activity.theme),
                        )
                        activity.topBrowserBinding.topBackground.setBackgroundResource(2131230874)
                    }
                }
                // The colours below follow the current tab's mode, which can differ from arg. For
                // example, with arg true on a normal tab, the icons switch to the incognito set
                // while the colours stay normal.
                val incognito = BrowserHomeBase.currentTab().isIncognitoMode
                // The home page is detected by an exact string match with the bundled asset URL,
                // so a query string or fragment would not match.
                val isHomePage = "file:///android_asset/index.html" == activity.searchViewModel.currentUrl.value
                val iconColor = ContextCompat.getColor(
                    activity.headerLazy.value[0].context,
                    if (incognito) 2131099735 else 2131100575,
                )
                // Every header image gets the same tint, resolved from the first image's context,
                // so headerLazy must hold at least one image.
                activity.headerLazy.value.forEach { img -> img.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN) }
                // All three bars get one background colour, resolved against the application
                // context rather than the activity.
                listOf(
                    activity.bottomBrowserBinding.leftBackground,
                    activity.topBrowserBinding.topBar,
                    activity.bottomHomepageBinding.bottomBar as LinearLayout,
                ).forEach { view ->
                    view.setBackgroundColor(
                        ContextCompat.getColor(
                            AccountManager.application(),
                            if (incognito) 2131099721 else 2131099759,
                        ),
                    )
                }
                // This is the same resource used as the normal background above, applied again as
                // the non-incognito colour passed to navigationBarColor.
                val white = 2131099759
                // bottomLabel may be null. The ?. call skips it while the other two labels are
                // still coloured.
                listOf(
                    activity.bottomBrowserBinding.leftLabel,
                    activity.topBrowserBinding.topLabel,
                    activity.bottomHomepageBinding.bottomLabel as TextView?,
                ).forEach { view ->
                    view?.setTextColor(
                        ContextCompat.getColor(
                            AccountManager.application(),
                            if (incognito) 2131099735 else 2131100575,
                        ),
                    )
                }
                activity.updateVpnState()
                com.gyf.immersionbar.ImmersionBar.with(activity).let { bar ->
                    bar.statusBarDarkFont(!isIncognito)
                    // The incognito check comes first, then the home page, then the normal colour.
                    // A normal tab on the home page therefore gets the home-page colour, and an
                    // incognito tab never does.
                    bar.statusBarColor(
                        if (incognito) 2131099721 else if (isHomePage) 2131099738 else 2131099759,
                    )
                    bar.navigationBarColor(if (incognito) 2131099721 else white)
                    // Settings made on the bar apply only when init runs, so init must stay last.
                    bar.init()
                }
                if (isIncognito) {
                    // The dialog task runs only when arg is true and the setting says it has not
                    // been shown. It is launched in the activity's lifecycleScope, so it is
                    // cancelled if the activity is destroyed.
                    if (!AppSettings.hasShowIncognitoDialog) {
                        activity.lifecycleScope.launch {
                            DelayedDialogTask(activity).run()
                        }
                    }
                }
                Unit
            }

            1 -> {
                activity.showAreaDialog(arg as AppConfigBean.Area)
                Unit
            }

            2 -> {
                val text = arg as String?
                if (!text.isNullOrEmpty()) {
                    activity.loadPageInfo(text!!)
                }
                Unit
            }

            else -> {
                // Any selector other than 0 to 2 reaches here, and arg must be an IconResult.
                val iconResult = arg as IconResult
                val bitmap = iconResult.icon
                activity.topHomepageBinding.let { binding ->
                    (binding.searchEngineIcon as RoundedImageView).setImageBitmap(bitmap)
                    binding.searchLabelCenter.also { view ->
                        val holder = BitmapHolder(bitmap)
                        // The tint task runs on the shared thread pool executor, so it can run in
                        // parallel with other AsyncTasks. ListenerDispatcher gets the centre label
                        // and selector 13.
                        IconTintTask(
                            holder,
                            ListenerDispatcher(view, 13),
                        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, holder.bitmap)
                    }
                }
                Unit
            }
        }
    }
}
