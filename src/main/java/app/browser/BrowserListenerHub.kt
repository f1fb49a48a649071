/*
 * Routes several unrelated callbacks through one class: RecyclerView item clicks, a forwarded
 * activity result, an OkHttp proxy challenge and a dialog-load notification. Item clicks branch
 * three ways on kind: reordering browser tabs, selecting a mode in a linked list, or running a
 * menu action chosen by its functionName. Tab and menu handling read and rewrite the static lists
 * BrowserActivity.tabFragments and AndroidApplication.activityStack, which must stay aligned with
 * index 0 as the visible tab. Every menu action that finds its item ends by invoking the menu
 * adapter's dismiss callback.
 */
package app.browser

import app.adapter.BrowserHolder
import app.result.ResultCallback
import app.result.ResultLauncher
import app.apk.BrowserPreferences
import app.apk.AdblockStatus
import app.share.AppUtils
import app.share.SoftInputRetry
import app.ui2.AlertDialogHandle
import app.ui2.BookMarkDialog
import app.util2.ActivityResultHelper
import app.util2.launchOnViewDestroy
import app.databinding.OmniboxBinding
import app.databinding.LinkageBinding
import adapter.MenuPagerAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.CustomDialog
import adapter.MultiItemAdapter
import app.about.HistoryFragment as AreaListPage
import app.about.ListLoadAction
import app.dialog.DialogBase
import app.dialog.DialogRefresher
import picker.DocumentPicker
import com.telrilix.securebrowser.model.VisitHistoryEntity
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.FragmentParams
import com.telrilix.securebrowser.model.MenuData
import com.telrilix.securebrowser.model.ipa.BrowserNavData
import com.telrilix.securebrowser.page.FrameLayoutActivity
import com.telrilix.securebrowser.page.LinkageRecyclerViewActivity
import com.telrilix.securebrowser.page.dl.DownloadListActivity
import com.telrilix.securebrowser.page.npv.ProxysVpnActivity
import com.telrilix.securebrowser.ppa.AndroidApplication
import android.content.Intent
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.adblockplus.libadblockplus.android.settings.AdblockHelper
import org.adblockplus.libadblockplus.android.settings.AdblockSettingsStorage

/**
 * One listener type serves several callbacks. owner and extra are cast to whatever each callback
 * expects, and kind picks the branch in onClick. A hub built with the
 * wrong pairing fails with ClassCastException on its first callback, not at construction.
 */
class BrowserListenerHub(
    val kind: Int,
    val owner: Any,
    val extra: Any
) : BaseQuickAdapter.OnItemClickListener<Any>,
    ResultCallback<Any?>,
    Authenticator,
    DialogLoadListener {

    /**
     * On dialog load, owner must be an AreaListPage and extra a list of VisitHistoryEntity; the
     * list is handed to a ListLoadAction that is run through launchOnViewDestroy on that page.
     */
    override fun onLoaded(
        dialog: DialogBase
    ) {

        val activity =
            owner as AreaListPage

        val areaList =
            @Suppress("UNCHECKED_CAST") (extra as List<VisitHistoryEntity>)

        val scope =
            activity.launchOnViewDestroy {
                ListLoadAction(
                    activity,
                    areaList
                )()
            }

        // The finally hook is set on the object returned by launchOnViewDestroy, with
        // CallbackBlock receiving the page and 5.
        scope.onFinally =
            CallbackBlock(
                activity,
                5
            )

        // Runs on every load notification, after the load action has been handed to
        // launchOnViewDestroy.
        DialogRefresher.refreshAll()
    }


    /**
     * Answers a proxy challenge: owner is the user name and extra the password, so a hub for this
     * role must be built with two Strings.
     */
    override fun authenticate(
        route: Route?,
        response: Response
    ): Request? {

        val username =
            owner as String

        val password =
            extra as String

        // Credentials.basic Base64-encodes "user:password" and prefixes "Basic "; for user "a" and
        // password "b" the value is "Basic YTpi".
        val credential =
            Credentials.basic(
                username,
                password
            )

        // Returns a copy of the challenged request with the header added, which OkHttp then sends
        // again; null is never returned, so each challenge is answered with the same credentials.
        return response.request
            .newBuilder()
            .header(
                "Proxy-Authorization",
                credential
            )
            .build()
    }


    /**
     * Forwards a result to the callback held in owner, then releases the launcher of the
     * DocumentPicker held in extra.
     */
    override fun onResult(
        result: Any?
    ) {

        val callback =
            owner as ResultCallback<Any?>

        val picker =
            extra as DocumentPicker

        // The result is delivered before the launcher is unregistered; a null launcher is simply
        // skipped.
        callback.onResult(result)

        (picker.launcher
                as ResultLauncher?)
            ?.unregister()
    }


    /**
     * Dispatches on kind: 1 switches tabs, 2 selects a mode, and any other value runs a menu item.
     * position indexes a different list in each branch: activityStack, the mode adapter's items,
     * or the menu adapter's items.
     */
    override fun onClick(
        holder: BaseQuickAdapter<Any, *>,
        view: View,
        position: Int
    ) {

        val browser =
            extra

        val activity =
            owner

        when (kind) {


            // tab switch
            1 -> {

                val browserActivity =
                    activity as BrowserActivity

                // position indexes activityStack directly, so the tab list shown must be ordered
                // like activityStack; an out-of-range position throws here.
                val item =
                    AndroidApplication
                        .activityStack[position]

                // Picking the tab that is already selected only closes the dialog; nothing is
                // reordered.
                if (item.isSelected) {

                    val dialog =
                        browser as AlertDialogHandle

                    dialog.dismiss()

                    return
                }

                val dialog =
                    browser as AlertDialogHandle

                // Index 0 of both activityStack and tabFragments is the active tab. The menu actions
                // below always act on tabFragments[0], so the chosen item is moved to the front.
                AndroidApplication
                    .activityStack
                    .removeAt(position)

                AndroidApplication
                    .activityStack
                    .add(0, item)

                // Looks for the fragment whose tabId matches the chosen item's uniqueId and moves
                // it to the front; the loop returns right after changing the list, so the altered
                // list is never iterated further.
                for (i in BrowserActivity.tabFragments.indices) {

                    val fragment =
                        BrowserActivity
                            .tabFragments[i]
                            as BrowserTabController

                    if (
                        fragment
                            .tabId ==
                        item.uniqueId
                    ) {

                        BrowserActivity
                            .tabFragments
                            .removeAt(i)

                        BrowserActivity
                            .tabFragments
                            .add(0, fragment)

                        browserActivity
                            .refreshUi()

                        dialog.dismiss()

                        return
                    }
                }

                // No fragment matched, so a new BrowserTabController is put first and
                // replaceTabFragment is set before refreshUi runs.
                BrowserActivity
                    .replaceTabFragment =
                    true

                BrowserActivity
                    .tabFragments
                    .add(
                        0,
                        BrowserTabController()
                    )

                browserActivity
                    .refreshUi()

                dialog.dismiss()
            }


            // mode select
            2 -> {

                // Mode branch: owner is the LinkageRecyclerViewActivity and extra is the full
                // website list passed on to scrollToMode.
                val linkageActivity =
                    activity as LinkageRecyclerViewActivity

                // only react while the list is not scrolling
                if (
                    (linkageActivity
                        .binding
                            as LinkageBinding)
                        .recyclerView
                        .scrollState ==
                    0
                ) {

                    val adapterLazy =
                        linkageActivity
                            .listAdapter

                    // An out-of-range position gives null and the click is ignored; an item that
                    // is not a Mode makes the cast throw.
                    val mode =
                        adapterLazy
                            .value
                            .items
                            .getOrNull(position)
                            as BrowserNavData.Mode?

                    if (mode != null) {

                        // Enables checking before moving the checked index to position, then
                        // scrolls the website list to the chosen mode.
                        adapterLazy
                            .value
                            .checkEnabled =
                            true

                        adapterLazy
                            .value
                            .setCheckedIndex(position)

                        LinkageRecyclerViewActivity
                            .scrollToMode(
                                linkageActivity,
                                @Suppress("UNCHECKED_CAST") (extra as List<BrowserNavData.Website>),
                                mode
                            )
                    }
                }
            }


            // menu click
            else -> {

                // Menu branch: owner is the MultiItemAdapter holding MenuData and extra is the
                // MenuPagerAdapter, whose menuDataCallback serves as the activity for every
                // action.
                val items =
                    (activity as MultiItemAdapter)
                        .items

                // An out-of-range position returns at once, which also skips the dismissCallback
                // at the end.
                val data =
                    items.getOrNull(position)
                            as MenuData?
                        ?: return

                val adapter =
                    browser as MenuPagerAdapter

                val browserActivity =
                    adapter.menuDataCallback

                // Cases are keyed by the item's functionName string; an unknown name runs no
                // action but the menu is still dismissed.
                when (
                    data.functionName
                ) {

                    "saveWebArchive" -> {

                        // Actions that touch the page use tabFragments[0], the front tab, while
                        // URL and title come from BrowserHomeBase.currentTab().
                        val webView =
                            (BrowserActivity
                                .tabFragments[0]
                                    as BrowserTabController)
                                .webView

                        val url =
                            BrowserHomeBase
                                .currentTab()
                                .pageUrl

                        val archiveContent =
                            DialogBinder(
                                browserActivity,
                                webView,
                                url
                            )

                        BookMarkDialog
                            .show(archiveContent)
                    }


                    "adBlock" -> {

                        // The current state is read once; the engine, the stored settings and the
                        // preference all receive its inverse, next.
                        val enabled =
                            AdblockStatus.isAdblockEnabled()

                        val next =
                            !enabled

                        // The toggle only happens when the Adblock helper is initialised and has a
                        // provider; otherwise nothing changes, but refreshOrStop still runs.
                        if (
                            AdblockHelper.get().isInit &&
                            AdblockHelper.get().provider != null
                        ) {

                            // The toast text is chosen by the state before the toggle, one string
                            // resource for enabled and another for disabled.
                            AppUtils.showToast(
                                browserActivity,
                                browserActivity.getString(
                                    if (enabled)
                                        2131886357
                                    else
                                        2131886399
                                )
                            )

                            // engine may be null, in which case the live engine is skipped but the
                            // stored settings and the preference are still updated.
                            AdblockHelper.get()
                                .provider
                                .engine
                                ?.setEnabled(next)

                            // When no settings were stored yet, defaults for this activity are
                            // used, so there is always an object to update and save.
                            val settings =
                                AdblockHelper.get()
                                    .storage
                                    .load()
                                    ?: AdblockSettingsStorage
                                        .getDefaultSettings(
                                            browserActivity
                                        )

                            settings
                                .setAdblockEnabled(
                                    next
                                )

                            AdblockHelper.get()
                                .storage
                                .save(settings)

                            // BrowserPreferences.enableAdBlock is kept equal to the value just
                            // saved in the Adblock storage.
                            BrowserPreferences
                                .enableAdBlock =
                                next
                        }

                        // Runs whether or not the toggle happened.
                        browserActivity
                            .refreshOrStop()
                    }


                    "text_size" -> {

                        // The text size dialog edits the front tab's WebSettings directly;
                        // WebSettings belong to one WebView, so other tabs are not changed.
                        val settings =
                            (BrowserActivity
                                .tabFragments[0]
                                    as BrowserTabController)
                                .webView
                                .settings

                        // Shown as a bottom-aligned, cancelable dialog with a mask colour from
                        // resources.
                        val dialog =
                            AlertDialogHandle.build(
                                BaseListFragment(
                                    browserActivity,
                                    settings
                                )
                            )

                        dialog.setAlign(
                            CustomDialog.ALIGN.BOTTOM
                        )

                        dialog.setCancelable(true)

                        dialog.setMaskColor(
                            browserActivity
                                .resources
                                .getColor(
                                    2131099720,
                                    null
                                )
                        )

                        dialog.show()
                    }


                    "openSC" -> {

                        // View source is not opened here: a new tab is requested through the
                        // static pendingNewTab and pendingUrl2, the current URL getting a
                        // "view-source:" prefix (a page URL u becomes view-source:u), and
                        // refreshUi is then called.
                        BrowserActivity
                            .pendingNewTab =
                            true

                        BrowserActivity
                            .pendingUrl2 =
                            "view-source:" +
                                    BrowserHomeBase
                                        .currentTab()
                                        .pageUrl

                        browserActivity
                            .refreshUi()
                    }


                    "proxy_set" -> {

                        val intent =
                            Intent(
                                browserActivity,
                                ProxysVpnActivity::class.java
                            )

                        browserActivity.startActivity(
                            intent
                        )
                    }


                    "uaSetting" -> {

                        // Runs on the main thread in a CoroutineScope created for this click, so
                        // the coroutine is not tied to the activity's lifecycle.
                        CoroutineScope(
                            Dispatchers.Main
                        ).launch {

                            showCategoryListLambda(
                                browserActivity
                            )
                        }
                    }


                    "noPicModel" -> {

                        // The image-loading flag is the inverse of BrowserActivity.isAdsBlocked();
                        // it is saved in preferences and applied to the front tab's WebView, which
                        // then shows its loading indicator and reloads.
                        val enable =
                            !BrowserActivity
                                .isAdsBlocked()

                        BrowserPreferences
                            .loadsimagesautomatically =
                            enable

                        val webView =
                            (BrowserActivity
                                .tabFragments[0]
                                    as BrowserTabController)
                                .webView

                        webView.settings
                            .loadsImagesAutomatically =
                            enable

                        (BrowserActivity
                            .tabFragments[0]
                                as BrowserTabController)
                            .showLoadingIndicator()

                        webView.reload()
                    }


                    "pageFind" -> {

                        // Find in page: the find bar is made visible, SoftInputRetry is scheduled
                        // on the find input, WebView match results go to a FindResultListener, and
                        // the omnibox's find-in-page listener becomes a BrowserHolder wrapping the
                        // same WebView.
                        val webView =
                            (BrowserActivity
                                .tabFragments[0]
                                    as BrowserTabController)
                                .webView

                        (browserActivity.binding
                                as OmniboxBinding)
                            .findBar
                            .setVisibility(
                                View.VISIBLE
                            )

                        val editText =
                            (browserActivity
                                .binding
                                    as OmniboxBinding)
                                .omnibox
                                .findInput

                        SoftInputRetry(
                            editText,
                            1
                        )
                            .scheduleRetry()

                        webView.setFindListener(
                            FindResultListener(
                                browserActivity
                            )
                        )

                        (browserActivity
                            .binding
                                as OmniboxBinding)
                            .omnibox
                            .setFindInPageListener(
                                BrowserHolder(
                                    browserActivity,
                                    webView,
                                    5,
                                    false
                                )
                            )
                    }


                    "history" -> {

                        // History and bookmark lists open in FrameLayoutActivity, which receives
                        // the fragment type name inside the "fragment_params" extra.
                        val params =
                            FragmentParams
                                .createWithType(
                                    "HistoryFragment"
                                )

                        val intent =
                            Intent(
                                browserActivity,
                                FrameLayoutActivity::class.java
                            )

                        intent.putExtra(
                            "fragment_params",
                            params
                        )

                        browserActivity.startActivity(
                            intent
                        )
                    }


                    "addBookmark" -> {

                        // URL and title are read before the coroutine starts, and null values are
                        // replaced by empty strings.
                        val tab =
                            BrowserHomeBase
                                .currentTab()

                        val url =
                            tab.pageUrl

                        val title =
                            tab.pageTitle

                        CoroutineScope(
                            Dispatchers.Main
                        ).launch {

                            BookmarkOpenLambda(
                                browserActivity,
                                url ?: "",
                                title ?: ""
                            )()
                        }
                    }


                    "refresh" -> {

                        browserActivity
                            .refreshOrStop()
                    }


                    "downloadManager" -> {

                        // The download list is opened through ActivityResultHelper on this
                        // activity's result registry, and its result goes to a ListenerDispatcher
                        // built with the activity and 17.
                        val intent =
                            Intent(
                                browserActivity,
                                DownloadListActivity::class.java
                            )

                        val picker =
                            ActivityResultHelper
                                .get(
                                    browserActivity
                                        .activityResultRegistry
                                )

                        picker.launch(
                            intent,
                            null,
                            ListenerDispatcher(
                                browserActivity,
                                17
                            )
                        )
                    }


                    "addNavigation" -> {

                        // Same capture of URL and title as addBookmark, but the values are passed
                        // to homeNavCoroutine.
                        val tab =
                            BrowserHomeBase
                                .currentTab()

                        val url =
                            tab.pageUrl

                        val title =
                            tab.pageTitle

                        CoroutineScope(
                            Dispatchers.Main
                        ).launch {

                            homeNavCoroutine(
                                browserActivity,
                                url ?: "",
                                title ?: ""
                            )
                        }
                    }


                    "bookmark" -> {

                        val params =
                            FragmentParams
                                .createWithType(
                                    "BookMarkFragment"
                                )

                        val intent =
                            Intent(
                                browserActivity,
                                FrameLayoutActivity::class.java
                            )

                        intent.putExtra(
                            "fragment_params",
                            params
                        )

                        browserActivity.startActivity(
                            intent
                        )
                    }
                }

                // Invoked after any functionName, matched or not, closing the menu once its action
                // has been started.
                adapter.dismissCallback
                    .invoke()
            }
        }
    }
}
