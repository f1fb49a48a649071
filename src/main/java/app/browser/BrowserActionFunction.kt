/*
 * Bundles many unrelated callbacks into one function object: selector picks a branch, and firstArg
 * and secondArg are cast to the types that branch expects. If a caller pairs a selector with the
 * wrong argument types, the cast throws ClassCastException. Most branches return Unit, selectors 3
 * and 4 return null, and 13 to 17 return serialization data. Several branches launch work in a new
 * CoroutineScope on Dispatchers.Main and return before that work runs.
 */
package app.browser

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import app.apk.AppSettings
import app.apk.BrowserHelper
import app.apk.CoroutineHolder
import app.browser2.SearchTextWatcher
import app.dialog.LoadingDialog
import app.dns.ApiRequest
import app.download.list.DownloadListFragment
import app.download.list.RedownloadTask
import app.download4.BaseStartupActivity
import app.download4.UpdateCallback
import app.history.SearchResult
import app.log.Log2
import app.about.CategoryBookmarkFragment
import app.about.CategoryCreateTask
import app.about.DelayedToastAction
import app.about.MainTabFragment
import app.ui2.AlertDialogHandle
import app.util.AppHelper
import app.util2.CoroutineUtils
import download.DownloadTaskBuilder
import app.search.ChipClickHandler
import app.search.ResultClickHandler
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.BookMarkEntity
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import com.telrilix.securebrowser.ppa.AndroidApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import org.adblockplus.libadblockplus.android.settings.AdblockHelper
import org.adblockplus.libadblockplus.android.settings.AdblockSettings

class BrowserActionFunction(
    val selector: Int,
    val firstArg: Any?,
    val secondArg: Any?,
) : () -> Any? {
    override fun invoke(): Any? {
        val first = firstArg
        val second = secondArg
        return when (selector) {
            0 -> {
                val areaTitle = AppSettings.jsonLeapVpn.name
                // Starts the VPN for the area named in AppSettings.jsonLeapVpn. The
                // LambdaDispatcher with selector 0 gets the home page and the loading dialog, and
                // it is wrapped so the callback returns Unit whatever it is given.
                BrowserHelper.startVpn(
                    areaTitle,
                    true,
                    LambdaDispatcher(0, first as BrowserHomeBase, second as LoadingDialog).let { d -> { x: Any? -> d(x); Unit } },
                )
                Unit
            }

            1 -> {
                val bookMarkEntity = first as BookMarkEntity
                val application = second as BrowserActivity
                // launch returns at once, so invoke returns Unit before BookmarkToastAction has
                // shown anything.
                CoroutineScope(Dispatchers.Main).launch {
                    BookmarkToastAction(bookMarkEntity, application).show()
                }
                Unit
            }

            2 -> {
                val frostWeb = first as BrowserActivity
                val url = second as String
                CoroutineScope(Dispatchers.Main).launch {
                    LoadAndShowCoroutine(frostWeb, url)()
                }
                Unit
            }

            3 -> {
                val callback = first as BrowserActivity
                // Tab ids are pushed before activityStack is cleared, while the cache still holds the
                // tabs.
                BrowserActivity.pushAllTabIds()
                AndroidApplication.activityStack.clear()
                callback.goHomeAfterClose(second as AlertDialogHandle)
                null
            }

            4 -> {
                val holder = first as CoroutineHolder
                // The job is cancelled before the list is cleared, and the star-projected cast
                // accepts a MutableList of any element type.
                holder.job.cancel()
                (second as MutableList<*>).clear()
                null
            }

            5 -> {
                val apiRequest = first as ApiRequest
                // Both callbacks are optional. If the request has none, the ?. call is skipped and
                // the branch still returns Unit.
                apiRequest.onSuccess?.invoke(second)
                Unit
            }

            6 -> {
                val error = second as Exception
                val apiRequest = first as ApiRequest
                apiRequest.onFailure?.invoke(error)
                Unit
            }

            7 -> {
                val fragment = first as DownloadListFragment
                val item = second as DownloadFileInfo
                CoroutineScope(Dispatchers.Main).launch {
                    RedownloadTask(fragment, item)()
                }
                Unit
            }

            8 -> {
                val handler = first as ResultClickHandler
                val result = second as SearchResult
                // Only the url of the search result reaches the callback.
                handler.callback(result.url)
                Unit
            }

            9 -> {
                val handler = first as ChipClickHandler
                val tag = second as String
                handler.callback(tag)
                Unit
            }

            10 -> {
                val link = first as String
                val context = second as Context
                try {
                    // Opens the link in whichever app handles ACTION_VIEW. NEW_TASK is set because
                    // the context may not be an Activity. If no app matches, the exception is
                    // swallowed and nothing happens.
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(link))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                } catch (_: ActivityNotFoundException) {
                }
                Unit
            }

            11 -> {
                val activity = first as BaseStartupActivity
                val builder = DownloadTaskBuilder(activity).also {
                    it.url = second as String
                    it.fileName = (second as String).substringAfterLast("/")
                    it.titleRes = 2131689539
                    it.listeners.add(UpdateCallback(activity, 0))
                }
                // The !! throws NullPointerException if createCache returns null, so start runs
                // only on a built task.
                AppHelper.createCache(builder)!!.start()
                Unit
            }

            12 -> {
                val editText = first as EditText
                val watcher = second as SearchTextWatcher
                // Detaches the watcher so later edits no longer reach it. Removing a watcher that
                // is not attached does nothing.
                editText.removeTextChangedListener(watcher)
                Unit
            }

            // Selectors 13 to 15 give the serializer's descriptor, 16 the element names by index and
            // 17 the element names in order.
            13 -> (second as KSerializer<*>).descriptor
            14 -> (first as KSerializer<*>).descriptor
            15 -> (second as KSerializer<*>).descriptor
            // Maps each element name to its index, so a descriptor with elements id and name gives
            // {id=0, name=1}. If a name repeats, associateBy keeps its last index.
            16 -> (first as SerialDescriptor).let { d -> (0 until d.elementsCount).associateBy { d.getElementName(it) } }
            17 -> (first as SerialDescriptor).let { d -> Array(d.elementsCount) { d.getElementName(it) } }
            18 -> {
                val tabFragment = first as MainTabFragment
                // A null value returns Unit before any loading dialog is shown. A value of another
                // type fails the cast.
                val settings = tabFragment.dialogHelper.value as AdblockSettings? ?: return Unit
                val message = tabFragment.showLoadingDialog()
                val domain = second as String
                Log2.logWarn(domain)
                // remove returns false when the domain was not on the allowlist. In that case the
                // engine and storage are left untouched and the string-resource toast is shown
                // instead.
                val removed = settings.allowlistedDomains.remove(domain)
                if (removed) {
                    val adblockHelper = AdblockHelper.get()
                    // The engine is read only once the helper is initialised. A null engine skips
                    // the filter removal, but the settings are still saved.
                    val engine = if (adblockHelper.isInit) adblockHelper.provider?.engine else null
                    engine?.removeDomainAllowlistingFilter(domain)
                    AdblockHelper.get().storage.save(settings)
                }
                if (removed) {
                    CoroutineUtils.launchMain(tabFragment) {
                        DelayedToastAction(tabFragment, message)()
                    }
                } else {
                    Toaster.show(tabFragment.getString(2131886760))
                }
                Unit
            }

            else -> {
                // Every selector not matched above lands here, negatives included. firstArg must
                // be non-null or the !! throws.
                val ctx = second as CategoryBookmarkFragment
                CoroutineScope(Dispatchers.Main).launch {
                    CategoryCreateTask(first!!, ctx).run()
                }
                Unit
            }
        }
    }
}
