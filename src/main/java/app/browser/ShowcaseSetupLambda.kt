/*
 * When the current URL has no matching bookmark, shows the omnibox circle button, restarts its
 * hide timer and points it at a MultiActionClickListener, then may show a showcase around it. The
 * bookmark lookup runs on IO, and the view work after it runs in the caller's context. The
 * showcase appears only when AppSettings.isShowCaseVpn is false, no check is pending and isVPNOpen
 * is true. isCheckPending is set first, so a later call will not show a second showcase.
 */
package app.browser

import app.databinding.OmniboxBinding
import app.apk.AppSettings
import app.adapter.DispatchAdapter
import app.showcase.focus.ShowcaseAndroidProperties
import app.showcase.focus.ShowcaseProperties
import app.share.KeyboardUtils
import com.telrilix.securebrowser.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.toptas.fancyshowcase.FancyShowCaseView

class ShowcaseSetupLambda(
    val activity: BrowserHomeBase,
    val url: String
) {

    suspend operator fun invoke() {
        // Read before the IO switch; the title must be non-null when no bookmark is found, or the
        // !! below throws.
        val pageTitle = BrowserHomeBase.currentTab().pageTitle
        val bookmark = withContext(Dispatchers.IO) {
            PageTitleFetchLambda(activity, url)()
        }

        if (bookmark == null) {
            val title: String = pageTitle!!
            AppSettings.isShowCaseVpn

            val button = (activity.binding as OmniboxBinding).circleButton
            KeyboardUtils.makeVisible(button)

            val button1 = (activity.binding as OmniboxBinding).circleButton
            button1.alpha = 1.0f

            val button2 = (activity.binding as OmniboxBinding).circleButton
            // Restarting the hide timer keeps the button visible for 5000 ms from now and replaces
            // any earlier pending hide.
            val handler = button2.hideHandler
            val runnable = button2.hideRunnable
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, 5000L)

            val button3 = (activity.binding as OmniboxBinding).circleButton
            val clickListener = MultiActionClickListener(activity, url, title, 0)
            button3.setOnClickListener(clickListener)

            if (!AppSettings.isShowCaseVpn && !activity.isCheckPending) {
                if (AppSettings.isVPNOpen) {
                    activity.isCheckPending = true

                    val showcaseProperties = ShowcaseProperties()
                    val androidProperties = ShowcaseAndroidProperties()

                    val focusView = (activity.binding as OmniboxBinding).circleButton
                    showcaseProperties.focusedView = DispatchAdapter(focusView)
                    showcaseProperties.closeOnTouch = true
                    showcaseProperties.fitSystemWindows = true

                    // The lazy value is used as a colour resource id for the showcase background.
                    val emptyListValue = activity.emptyListLazy.value.toInt()
                    val bgColor = activity.getColor(emptyListValue)
                    showcaseProperties.backgroundColor = bgColor

                    showcaseProperties.customViewRes = R.layout.showcase_custom_layout
                    // The same listener class handles inflation with kind 0 and dismissal with
                    // kind 1.
                    showcaseProperties.viewInflateListener = ImmersiveClickListener(activity, 0)

                    showcaseProperties.enableTouchOnFocusedView = true
                    showcaseProperties.dismissListener = ImmersiveClickListener(activity, 1)
                    showcaseProperties.delay = 1000

                    val view = FancyShowCaseView(activity, showcaseProperties, androidProperties)
                    activity.showcaseView = view
                    view.d()
                }
            }
        }
    }
}
