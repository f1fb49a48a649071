/*
 * Routes many framework, library and UI callbacks to app objects. Each interface method casts
 * target to the type that callback needs and works on it: it offers actions for adblock
 * subscriptions, passes on activity results, opens navigation links, switches VPN regions, hands
 * future completers to camera-surface holders, forwards keyboard content to a view and toggles a
 * bottom sheet. The methods share no state, and each runs on its own when its callback fires. If
 * target and kind are paired wrongly, this only shows up as a ClassCastException when that
 * callback fires.
 */
package app.browser

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.arch.core.util.Function
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnRequestPermissionsResultCallback
import com.hjq.permissions.PermissionHandler
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.telrilix.securebrowser.model.download.MhtmlFile
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import com.telrilix.securebrowser.model.ipa.BrowserNavData
import com.telrilix.securebrowser.page.FrameLayoutActivity
import com.telrilix.securebrowser.page.HomePersonalActivity
import com.telrilix.securebrowser.page.LinkageRecyclerViewActivity
import com.telrilix.securebrowser.page.scan.CameraScannerActivity
import app.activityresult.ActivityResult
import app.activityresult.ActivityResultCallback
import adapter.FilterListModel
import adapter.AreaAdapter
import app.adapter.RunnableTask
import app.callback.ClickCallback
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import app.showcase.CallbackAdapter
import app.tasks.SuccessListener
import app.textfield.ClearHandler
import app.util2.ActivityUtils
import app.util2.EditTextUtils
import app.util2.UrlValidator
import app.util2.ViewZoomUtils
import app.download3.BookmarkCategoryPopup
import app.download3.ItemListPopup
import app.download4.DownloadBaseActivity
import app.areas.AreaFragment
import app.about.ActionLambda
import app.about.AdblockSettingsFragment
import app.apk.AppSettings
import app.apk.BrowserPreferences
import app.apk.StartupTracker
import app.share.AppUtils
import app.listener.SurfaceFutureHolder
import app.listener.SurfaceOutputHolder
import app.ui.StreamState
import app.ui.StreamStateObserver
import app.ui.TextureViewSurface
import camera.zoom.CameraCallbackHolder
import camera.zoom.SessionConfigUpdater
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.OkHttpClient
import org.adblockplus.libadblockplus.Subscription
import java.util.Objects

// One listener object shared by many callers; [kind] selects the behaviour and [target] is the object it acts on.
class ListenerDispatcher(
    val target: Any,
    val kind: Int
) : ClickCallback, ActivityResultCallback<Any?>, BaseQuickAdapter.OnItemClickListener<Any>, SuccessListener, CallbackToFutureAdapter.Resolver<Any?>,
    EventListener.Factory, Function<Any?, Any?>, AccessibilityManagerCompat.TouchExplorationStateChangeListener,
    InputConnectionCompat.OnCommitContentListener,
    OnRequestPermissionsResultCallback, AccessibilityViewCommand, OnPermissionCallback, BaseQuickAdapter.OnItemLongClickListener<Any> {

    /**
     * Long-press on an adblock subscription. A position outside the list returns false so the
     * event is not consumed; otherwise a popup of actions is shown and true consumes the press.
     */
    override fun onLongClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int): Boolean {
        val item = adapter.items.getOrNull(position) as Subscription? ?: return false
        val fragment = target as AdblockSettingsFragment

        // A subscription whose last sync ended with synchronize_ok or synchronize_connection_error
        // gets one extra leading action, three entries in all; every other status gets only the
        // two shared entries.
        val actions = when (item.synchronizationStatus) {
            "synchronize_ok", "synchronize_connection_error" ->
                listOf(fragment.getString(2131886675), fragment.getString(2131886524), fragment.getString(2131886353))
            else ->
                listOf(fragment.getString(2131886524), fragment.getString(2131886353))
        }

        // The fragment is passed in both the first and the last argument position, together with
        // the subscription the actions apply to.
        val popup = ItemListPopup(fragment, actions, false, item, fragment)

        ViewZoomUtils.applyZoomSize(popup, ActivityUtils.getFrameLayoutActivity(fragment))
        return true
    }

    /**
     * Kind 9 passes the input to a CallbackAdapter and returns its result. Every other kind
     * ignores the Void input, moves the observer to STREAMING and returns null.
     */
    override fun apply(input: Any?): Any? {
        return when (kind) {
            9 -> {
                val adapter = target as CallbackAdapter
                adapter.invoke(input)
            }
            else -> {
                val fragment = target as StreamStateObserver
                val key = input as Void?
                fragment.updateState(StreamState.STREAMING)
                null
            }
        }
    }

    /**
     * The result code is never checked: each branch acts whenever the key_extra string is present.
     * Because the int extra defaults to 1, position is null only when data is null, and then str
     * is null too.
     */
    override fun onActivityResult(output: Any?) {
        val result = output as ActivityResult
        when (kind) {
            // Kind 1 posts the string and position as an MhtmlFile on the finish_activity bus
            // channel, then finishes the HomePersonalActivity held in target.
            1 -> {
                val defaultValue = HomePersonalActivity.defaultValue
                val bookmark = result.resultCode
                val intent = Objects.toString(result.data)

                val str = result.data?.getStringExtra("key_extra")
                val position = result.data?.getIntExtra("key_extra_int", 1)

                if (str != null && position != null) {
                    val downloadMhtml = MhtmlFile(str, position)
                    LiveEventBus.get("finish_activity", MhtmlFile::class.java).post(downloadMhtml)
                    val act = target as HomePersonalActivity
                    act.finish()
                }
            }
            else -> {
                val value = result.resultCode
                val data = Objects.toString(result.data)

                val str = result.data?.getStringExtra("key_extra")
                val position = result.data?.getIntExtra("key_extra_int", 1)

                if (str != null && position != null) {
                    val downloadMhtml = position
                    // Other kinds skip the bus and hand the position and string straight to the
                    // download activity's onFileReady.
                    val act = target as DownloadBaseActivity
                    act.onFileReady(downloadMhtml, str)
                }
            }
        }
    }

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        when (kind) {
            2 -> {
                val activity = target as LinkageRecyclerViewActivity
                val model = activity.pagerLazy.value as FilterListModel
                // An out-of-range position returns quietly; an item that is not a Website throws
                // on the cast.
                val website = (model.items.getOrNull(position) as BrowserNavData.Website?) ?: return

                // An empty domain, or one that UrlValidator rejects, is ignored without any
                // message.
                if (website.domain.isEmpty()) return
                if (!UrlValidator.isUrl(website.domain)) return


                val url = website.domain
                val isOpen = website.isOpen
                // isOpen 0 keeps the link in the browser: the URL goes into BrowserActivity's
                // static pendingUrl2 and loadPendingUrl, the linkage preference flag is set and
                // this screen finishes. Any other value hands the URL to an external app through
                // ACTION_VIEW.
                if (isOpen == 0) {
                    BrowserActivity.pendingUrl2 = url
                    BrowserActivity.loadPendingUrl = true
                    BrowserPreferences.toggleLinkage = true
                    activity.finish()
                } else {
                    try {
                        // The launch is reported before startActivity, so it is counted even if
                        // starting then fails.
                        StartupTracker.reportLaunch()
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ContextCompat.startActivity(activity, intent, null)
                    } catch (e: Exception) {
                        // Any exception, for example when no installed app handles the URL, ends
                        // in a toast instead of a crash.
                        val msg = activity.getString(2131886212)
                        AppUtils.showToast(activity, msg)
                    }
                }
            }
            3 -> {
                val fragment = target as AreaFragment
                val item = (fragment.adapter.value as AreaAdapter).items.getOrNull(position) as AppConfigBean.Area? ?: return
                val isVpn = item.name == AppSettings.sysVPNKeyName2
                // The region in use stays as it is; another one starts the VPN there (the result is
                // toasted), then the list marks the region and the VPN icons refresh.
                if (!isVpn) app.apk.BrowserHelper.startVpn(item.name, true) {
                    fragment.getAdapter().notifyDataSetChanged()
                    app.apk.AppEvents.errorFlow.tryEmit("proxy_item")
                }
            }
            else -> {
                // Default kind: choosing a bookmark category tells the popup's optional listener,
                // then dismisses and destroys the popup. With no listener set, the popup still
                // closes.
                val item = adapter.items.getOrNull(position) as BookMarkCategoryEntity? ?: return
                val popup = target as BookmarkCategoryPopup
                popup.selectionListener?.onCategorySelected(item)
                popup.dismiss()
                popup.onDestroy()
            }
        }
    }

    /**
     * The Call is ignored; every call made through the client gets the same EventListener instance
     * held in target.
     */
    override fun create(call: Call): EventListener {
        val original = target as EventListener
        return original
    }

    /**
     * Passes the success result unchanged to the function in target. The function-type cast is not
     * checked at runtime, so a function expecting another parameter type fails only when it is
     * invoked.
     */
    override fun onSuccess(result: Any?) {
        val defaultIndex = CameraScannerActivity.DEFAULT_INDEX
        val action = target as (Any?) -> Unit
        action.invoke(result)
    }

    /**
     * Opens FrameLayoutActivity with fragment params built from an empty URL and an empty query;
     * overridePendingTransition(0, 0) removes the switch animation.
     */
    override fun openFrameLayout() {
        val activity = target as BrowserHomeBase
        val initialUrl = ""
        val initialQuery = ""
        val params = BrowserHomeBase.createFragmentParams(initialUrl, initialQuery)

        val intent = Intent(
            activity,
            FrameLayoutActivity::class.java
        )
        intent.putExtra("fragment_params", params)
        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
    }

    /**
     * Each branch either stores the completer where its holder can later complete the future, or
     * passes it on. The returned string only serves as the future's debug description for
     * CallbackToFutureAdapter.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        when (kind) {
            // Kind 5 and the default branch both store into SurfaceFutureHolder.completer; they
            // differ only in the label they return.
            5 -> {
                val outputCompleter = target as SurfaceFutureHolder
                outputCompleter.completer = completer
                val surfaceOutput = "SettableFuture hashCode: ${outputCompleter.hashCode()}"
                return surfaceOutput
            }
            6 -> {
                val surfaceOutputImpl = target as SurfaceOutputHolder
                surfaceOutputImpl.closeCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }
            11 -> {
                val textureViewImpl = target as TextureViewSurface
                textureViewImpl.nextFrameCompleter.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }
            // Kind 18 does not keep the completer itself. It passes the completer to a
            // RunnableTask of kind 17 and runs that task on the updater's executor.
            18 -> {
                val session2 = target as SessionConfigUpdater
                val task = RunnableTask(17, session2, completer)
                session2.executor.execute(task)
                return "updateSessionConfigAsync"
            }
            else -> {
                val holder = target as SurfaceFutureHolder
                holder.completer = completer
                return "RequestCompleteListener[$holder]"
            }
        }
    }

    /**
     * Wraps content the keyboard commits in a ContentInfoCompat with the input-method source, its
     * link URI and extras, and offers it to the view. performReceiveContent returns null only when
     * the view used all of it, so true means fully consumed.
     */
    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val view = target as View
        // When the keyboard grants read access to the URI, that permission is requested first; if
        // the request throws, the commit is refused with false.
        if ((flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                return false
            }
        }
        return ViewCompat.performReceiveContent(view, androidx.core.view.ContentInfoCompat.Builder(android.content.ClipData(inputContentInfo.description, android.content.ClipData.Item(inputContentInfo.contentUri)), androidx.core.view.ContentInfoCompat.SOURCE_INPUT_METHOD).setLinkUri(inputContentInfo.linkUri).setExtras(opts).build()) == null
    }

    /**
     * The stored action runs only when every requested permission was granted; a partial grant
     * does nothing.
     */
    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        if (allGranted) {
            val editor = target as ActionLambda
            editor.invoke()
        }
    }

    override fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
        val request = target as Runnable
        PermissionHandler.a(request, permissions, grantResults)
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        val holder = target as ClearHandler
        val textView = holder.autoCompleteTextView
        // The double negation means this runs only for a field whose inputType is TYPE_NULL. In
        // that case the end icon is hidden from accessibility while touch exploration is on, and
        // exposed again when it is off.
        if (textView != null && !(textView.inputType != android.text.InputType.TYPE_NULL)) {
            val mode = if (enabled) ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO else ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES
            ViewCompat.setImportantForAccessibility(holder.endIconView, mode)
        }
    }

    /**
     * A handle that is not clickable returns false and leaves the sheet as it is.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val handle = target as BottomSheetDragHandleView
        if (!handle.isClickable) return false

        // Walks up from the handle's parent to the first ancestor whose CoordinatorLayout params
        // carry a BottomSheetBehavior; if there is none, first throws NoSuchElementException.
        val behavior = BottomSheetBehavior.from(generateSequence(handle.parent as View?) { it.parent as? View }.first { (it.layoutParams as? androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams)?.behavior is BottomSheetBehavior<*> })
        // Example: a collapsed sheet with isFitToContents true goes to STATE_EXPANDED; with both
        // checks false it stops at STATE_HALF_EXPANDED.
        val expand = behavior.isFitToContents || behavior.shouldSkipHalfExpandedStateWhenDragging()
        // From collapsed or expanded, expand chooses between the opposite end state and
        // half-expanded; from any other state the last stable state chooses expanded or collapsed.
        var newState = if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            if (expand) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HALF_EXPANDED
        } else if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            if (expand) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_HALF_EXPANDED
        } else {
            // Example: a half-expanded sheet whose last stable state was half-expanded goes to
            // collapsed; one whose last stable state was collapsed goes to expanded.
            if (behavior.lastStableState == BottomSheetBehavior.STATE_COLLAPSED) {
                BottomSheetBehavior.STATE_EXPANDED
            } else {
                BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        behavior.state = newState
        return true
    }
}
