/*
 * Builds a value chosen by index each time it is invoked: a message view, the images directory,
 * one of four strings, adblock settings, a list of toolbar image views, or a list of four colors.
 * Any other index shows a loading state and schedules a delayed launch on the host, then returns
 * Unit. invoke itself keeps no result, so repeated calls rebuild the value.
 */
package app.browser

import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.util3.UiUtils
import org.adblockplus.libadblockplus.android.settings.AdblockHelper
import org.adblockplus.libadblockplus.android.settings.AdblockSettingsStorage

internal class LazyResourceFactory(
    private val context: BrowserHomeBase,
    private val index: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (index) {
            0 -> UiUtils.createMessageView(
                context,
                context.getString(2131886620),
            )

            1 -> UiUtils.getImagesDir(context)
            2 -> context.getString(2131886745)
            3 -> context.getString(2131886748)
            4 -> context.getString(2131886310)
            5 -> context.getString(2131886671)
            // If the stored settings load as null, the default settings for this context are used
            // instead.
            6 -> AdblockHelper.get().storage.load()
                ?: AdblockSettingsStorage.getDefaultSettings(context)

            // The ten views are the browser bar's back, forward, home and menu buttons, then the
            // homepage's search, bookmarks, tabs and menu buttons, then the top bar's reload and
            // bookmark buttons. The homepage menuButton is cast, so it must be an ImageView or the
            // cast throws.
            7 -> listOf<ImageView>(
                context.bottomBrowserBinding.backButton,
                context.bottomBrowserBinding.forwardButton,
                context.bottomBrowserBinding.homeButton,
                context.bottomBrowserBinding.menuButton,
                context.bottomHomepageBinding.searchButton,
                context.bottomHomepageBinding.bookmarksButton,
                context.bottomHomepageBinding.tabsButton,
                context.bottomHomepageBinding.menuButton as ImageView,
                context.topBrowserBinding.reloadButton,
                context.topBrowserBinding.bookmarkButton,
            )

            8 -> listOf(
                ContextCompat.getColor(context, 2131100557),
                ContextCompat.getColor(context, 2131100558),
                ContextCompat.getColor(context, 2131100559),
                ContextCompat.getColor(context, 2131100544),
            )

            else -> {
                // This branch is reached for 9 and for any other value, including negative ones,
                // and it shows the loading state before it schedules the launch.
                context.showLoadingState()
                context.scheduleDelayedLaunch()
                Unit
            }
        }
    }
}
