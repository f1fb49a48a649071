/*
 * Handles clicks in one of four modes chosen by action. Modes 0, 1 and 2 set
 * BrowserPreferences.browserUA to an empty string, an iPhone Safari string or a Windows Chrome
 * string, between calls to updateTabBacker and refreshItems, then dismiss the dialog. Mode 3 is
 * fixed by the second constructor. It matches a TextView's text against the fragment's search
 * title or home URL, then picks a task by whether AccountManager reports a connection.
 */
package app.browser

import adapter.MultiItemAdapter
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.apk.AppHelper
import app.apk.AppSettings
import app.apk.BrowserPreferences
import app.share.AppUtils
import app.ui2.AlertDialogHandle
import app.util2.AccountManager
import app.util3.UiUtils
import com.dinuscxj.progressbar.CircleProgressBar
import com.telrilix.securebrowser.model.HomeNav
import com.telrilix.securebrowser.widget.RippleBackground
import kotlin.jvm.internal.Ref
import com.telrilix.securebrowser.R

/**
 * The fields are typed Any or View because the two constructors store different types in them.
 * onClick casts each field back according to action, so an action that does not fit the
 * constructor used makes those casts throw ClassCastException.
 */
class ViewActionListener : View.OnClickListener {
    val action: Int
    val fragment: BrowserHomeBase
    val view: View
    val dialog: Any
    val secondLayout: Any
    val thirdLayout: View
    val serverItem: Any
    val items: Any

    /**
     * Action must be 0, 1 or 2 here. Any other value reaches the else branch, which casts this
     * LinearLayout to TextView.
     */
    constructor(
        fragment: BrowserHomeBase,
        view: LinearLayout,
        dialog: AlertDialogHandle,
        secondLayout: LinearLayout,
        thirdLayout: LinearLayout,
        serverItem: MultiItemAdapter,
        items: MutableList<HomeNav>,
        action: Int
    ) {
        this.action = action
        this.fragment = fragment
        this.view = view
        this.dialog = dialog
        this.secondLayout = secondLayout
        this.thirdLayout = thirdLayout
        this.serverItem = serverItem
        this.items = items
    }

    constructor(
        view: TextView,
        fragment: BrowserHomeBase,
        secondLayout: SavePageDialog,
        thirdLayout: CircleProgressBar,
        dialog: View,
        serverItem: Ref.ObjectRef<String>,
        items: RippleBackground
    ) {
        // The arguments given here are read only by the else branch of onClick.
        this.action = 3
        this.view = view
        this.fragment = fragment
        this.secondLayout = secondLayout
        this.thirdLayout = thirdLayout
        this.dialog = dialog
        this.serverItem = serverItem
        this.items = items
    }

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // getTag returns Any?, so a null or non-Int tag skips the early return and the
                // full update runs.
                val previousTabIndex = view.getTag()
                // A matching tag needs no change; only the dialog is closed
                if (previousTabIndex is Int && previousTabIndex == R.id.text_mobile) {
                    (dialog as AlertDialogHandle).dismiss()
                    return
                }
                // The tab update runs first, then the user agent is written and the list
                // refreshed. The dialog is dismissed on both the early-return path and the full
                // path.
                fragment.updateTabBacker(
                    view as LinearLayout,
                    secondLayout as LinearLayout,
                    thirdLayout as LinearLayout
                )
                // This mode stores an empty string, unlike the full user-agent strings of modes 1
                // and 2.
                BrowserPreferences.browserUA = ""
                fragment.refreshItems(
                    serverItem as MultiItemAdapter,
                    items as MutableList<HomeNav>
                )
                (dialog as AlertDialogHandle).dismiss()
            }

            1 -> {
                val previousTabIndex = view.getTag()
                if (previousTabIndex is Int && previousTabIndex == R.id.text_mobile) {
                    (dialog as AlertDialogHandle).dismiss()
                    return
                }
                fragment.updateTabBacker(
                    view as LinearLayout,
                    secondLayout as LinearLayout,
                    thirdLayout as LinearLayout
                )
                BrowserPreferences.browserUA = "Mozilla/5.0 (iPhone; CPU iPhone OS 16_6 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/16.6 Mobile/15E148 Safari/604.1"
                fragment.refreshItems(
                    serverItem as MultiItemAdapter,
                    items as MutableList<HomeNav>
                )
                (dialog as AlertDialogHandle).dismiss()
            }

            // Same steps as modes 0 and 1; only the stored user-agent string differs.
            2 -> {
                val previousTabIndex = view.tag
                if (previousTabIndex is Int && previousTabIndex == R.id.text_mobile) {
                    (dialog as AlertDialogHandle).dismiss()
                    return
                }
                fragment.updateTabBacker(
                    view as LinearLayout,
                    secondLayout as LinearLayout,
                    thirdLayout as LinearLayout
                )
                BrowserPreferences.browserUA = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36"
                fragment.refreshItems(
                    serverItem as MultiItemAdapter,
                    items as MutableList<HomeNav>
                )
                (dialog as AlertDialogHandle).dismiss()
            }

            else -> {
                val call = view as TextView
                val targetUrl = call.text.toString()
                val searchTitle = fragment.searchTitleLazy.value
                // These four casts run before the text is compared, so they must succeed even when
                // the text matches neither the search title nor the home URL.
                val thirdLayout = this.thirdLayout as CircleProgressBar
                val secondLayout = this.secondLayout as SavePageDialog
                val dialog = this.dialog as View
                val items = this.items as RippleBackground
                if (targetUrl == searchTitle) {
                    val isApplied = AccountManager.getInstance().state.isConnected
                    val hostName = serverItem as Ref.ObjectRef<*>
                    when (isApplied) {
                        true -> {
                            // While connected, the click shows a toast and disconnects.
                            // VpnConnectTask is then scheduled through AppHelper.runDelayed with
                            // 2000L instead of being run at once.
                            val viewText = fragment.getString(2131886705)
                            AppUtils.showToast(
                                context = fragment,
                                content = viewText
                            )
                            val mAppUtil = AccountManager.getInstance()
                            mAppUtil.disconnect()
                            AppHelper.runDelayed(2000L, VpnConnectTask(
                                secondLayout, thirdLayout, call,
                                dialog, hostName as Ref.ObjectRef<String>, items
                            )::invoke)
                        }
                        false -> {
                            // The element is read as String?, so a null host name is passed on as
                            // null to both tasks.
                            val element = hostName.element as String?
                            val onPositiveClick = ProxyLoadRunnable(
                                secondLayout, thirdLayout, call,
                                dialog, element, items, 0
                            )
                            val activity = secondLayout.activity
                            val onPositiveClick2 = DialogAction(
                                activity, secondLayout, thirdLayout, call,
                                dialog, element, items, 1
                            )
                            // Both tasks are built on each click but only one is invoked.
                            // ProxyLoadRunnable runs when AppSettings.isCnIpLocation is true;
                            // otherwise DialogAction runs, and it also receives the dialog's
                            // activity.
                            if (AppSettings.isCnIpLocation) {
                                onPositiveClick()
                            } else {
                                onPositiveClick2()
                            }
                        }
                    }
                } else if (targetUrl == fragment.homeUrl) {
                    // On the home URL only a connected state acts, showing a dialog whose OK
                    // button runs ProxyEnableTask. When disconnected, the branch yields null and
                    // the click is ignored, as for text matching neither value.
                    val isApplied = AccountManager.getInstance().state.isConnected
                    when (isApplied) {
                        true -> {
                            val viewText = fragment.getString(2131886080)
                            UiUtils.showDialogWithDefaults(
                                context = fragment,
                                msg = viewText,
                                onOkButtonClicked = ProxyEnableTask(fragment, secondLayout, call, dialog, items, thirdLayout, 0)::invoke
                            )
                        }

                        false -> null
                    }
                }
            }
        }
    }
}
