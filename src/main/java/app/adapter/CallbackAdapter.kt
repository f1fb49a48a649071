/*
 * One class serves several unrelated callback interfaces: jsoup node visiting, item clicks and
 * long clicks, surface transformation updates, cancellation, error handling and future resolving.
 * The constructor stores three untyped slots (owner, target, extra) and a kind number, and each
 * callback casts those slots to the types it needs. Only onClick and attachCompleter read kind to
 * pick a branch. The class holds no mutable fields of its own, but the click handlers read and
 * write shared state in AndroidApplication.activityStack and AppSettings.proxyType.
 */
package app.adapter

import android.animation.Animator
import android.view.View
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraState
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.view.PreviewView
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.os.CancellationSignal
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.browser.BrowserListenerHub
import app.browser.PopupBackgroundUpdater
import app.browser.TabMenuActionHandler
import com.google.common.util.concurrent.ListenableFuture
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.BrowserTabItem
import com.telrilix.securebrowser.page.scan.CameraScannerActivity
import com.telrilix.securebrowser.ppa.AndroidApplication
import app.ui2.AlertDialogHandle
import adapter.BrowserTabAdapter
import adapter.MultiItemAdapter
import app.about.ProxySettingsFragment
import com.chad.library.adapter4.BaseQuickAdapter
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.Elements
import org.jsoup.select.Evaluator
import org.jsoup.select.NodeVisitor
import popups.TabMenuPopup
import app.apk.AppSettings
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Each slot must hold the type that the invoked callback casts it to, or the cast throws
 * ClassCastException when that callback runs.
 */
class CallbackAdapter(val owner: Any?, val target: Any?, val extra: Any?, val kind: Int) : CallbackToFutureAdapter.Resolver<Any?>, BaseQuickAdapter.OnItemLongClickListener<Any>, BaseQuickAdapter.OnItemClickListener<Any>, SurfaceRequest.TransformationInfoListener, CancellationSignal.OnCancelListener, NodeVisitor {

    /**
     * During a jsoup traversal this is called for each node entered, and only Element nodes are
     * tested.
     */
    override fun head(collection_: Node, index: Int) {
        if (collection_ is Element) {
            val addedModel = collection_
            // The evaluator receives the root element first and the visited element second, so
            // target must be the traversal root; each match is appended to the Elements list in
            // extra.
            if ((owner as Evaluator).matches(target as Element, addedModel)) {
                (extra as Elements).add(addedModel)
            }
        }
    }

    override fun onLongClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int): Boolean {
        val activity = owner as BrowserActivity
        // The position indexes AndroidApplication.activityStack, not the adapter's own items, so
        // the adapter's rows must follow that stack's order.
        val item = AndroidApplication.activityStack[position] as BrowserTabItem
        val tabs = AndroidApplication.activityStack
        val list = ArrayList<String?>()
        val pageUrl = item.pageUrl
        // Menu entries depend on where the tab sits in the list
        if (tabs.size == 1) {
            activity.addMenuItems(pageUrl, list)
        } else if (position == 0) {
            list.add(activity.getString(2131886228))
            list.add(activity.getString(2131886229))
            activity.addMenuItems(pageUrl, list)
        } else if (position == tabs.size - 1) {
            list.add(activity.getString(2131886232))
            list.add(activity.getString(2131886229))
            activity.addMenuItems(pageUrl, list)
        } else {
            list.add(activity.getString(2131886228))
            list.add(activity.getString(2131886232))
            list.add(activity.getString(2131886229))
            activity.addMenuItems(pageUrl, list)
        }
        val tabAdapter = extra as BrowserTabAdapter
        val dialog = target as AlertDialogHandle
        val actionHandler = TabMenuActionHandler(activity, position, dialog, tabAdapter, pageUrl, item)
        val popup = TabMenuPopup(activity, list, item, actionHandler)
        popup.setOnDismissListener(PopupBackgroundUpdater(activity, position, view))
        // The press point is taken as the pressed row's centre on screen.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val touchX = location[0] + view.width / 2.0f
        val touchY = location[1] + view.height / 2.0f
        val size = tabs.size
        // The popup is raised by half the total height of all tab rows plus a dimension resource.
        // For example, with a row at y=1000 and height 100, touchY is 1050, and four tabs lift it
        // by 200 to 850 before the dimension is subtracted.
        val popupY = touchY - view.height * size / 2.0f - activity.resources.getDimension(2131165667)
        // The width is a fraction of the screen width, truncated: a 1080-pixel screen gives 1080 /
        // 2.2 = 490.9, so 490.
        popup.setWidth((activity.resources.displayMetrics.widthPixels / 2.2).toInt())
        popup.showPopupWindow(touchX.toInt(), popupY.toInt())
        // The method returns false whichever menu was built.
        return false
    }

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        when (kind) {
            2 -> {
                // getOrNull makes an out-of-range position yield null, and a null or empty string
                // does nothing, so the dialog stays open.
                val result = (owner as MultiItemAdapter).items.getOrNull(position) as String?
                if (result != null && result.length != 0) {
                    (target as CameraScannerActivity).handleScannedText(result)
                    (extra as AlertDialogHandle).dismiss()
                }
            }
            9 -> {
                val item = (owner as BaseQuickAdapter<*, *>).items.getOrNull(position)
                if (item != null) {
                    // The selection callback in target may be null, but the action in extra still
                    // runs for every non-null item.
                    val onSelected = target as ((Any) -> Unit)?
                    if (onSelected != null) {
                        onSelected.invoke(item)
                    }
                    (extra as () -> Unit).invoke()
                }
            }
            else -> {
                // Any kind other than 2 and 9 treats the rows as proxy choices.
                val url = (owner as MultiItemAdapter).items.getOrNull(position) as String?
                val dialog = target as AlertDialogHandle
                if (url != null) {
                    // Picking the position that is already stored, or a null entry, only dismisses
                    // the dialog. A new position is stored as the proxy type, and then the rows
                    // are rebuilt.
                    if (position != AppSettings.proxyType) {
                        // The row position itself is stored, so the order of the rows defines the
                        // proxy type values.
                        AppSettings.proxyType = position
                        dialog.dismiss()
                        val fragment = extra as ProxySettingsFragment
                        // The rows are rebuilt only after the new proxyType is stored, so
                        // buildItems sees the new value.
                        fragment.adapter.setItems(fragment.buildItems())
                        return
                    }
                }
                // This is reached for a null entry or for the position that is already stored, and
                // it only dismisses the dialog.
                dialog.dismiss()
            }
        }
    }

    /**
     * PreviewView keeps its transform and surface implementation private: a new transformation
     * makes it lay out again.
     */
    override fun onTransformationInfoUpdate(info: SurfaceRequest.TransformationInfo) {
        (owner as PreviewView).requestLayout()
    }

    /**
     * A non-null Runnable in owner takes priority and is the only thing run. Otherwise the
     * Animator in target is cancelled before the Runnable in extra runs.
     */
    override fun onCancel() {
        val pending = owner as Runnable?
        if (pending == null) {
            (target as Animator).cancel()
            (extra as Runnable).run()
        } else {
            pending.run()
        }
    }

    /**
     * The byte array in target goes back into the queue in owner, and null is posted to the
     * LiveData in extra; the exception itself is not read.
     */
    fun onError(throwable: Exception) {
        (owner as ConcurrentLinkedQueue<ByteArray>).add(target as ByteArray)
        (extra as MutableLiveData<Any?>).postValue(null)
    }

    // Detaches the stream-state observer from the camera state.
    fun cancelPendingTask() {
        // PreviewView's stream-state bookkeeping is private: the observer only stops observing
        // the camera state.
        (extra as CameraInfo).cameraState.removeObserver(target as Observer<CameraState>)
    }

    /**
     * The returned string becomes the resulting future's description, and only kind 0 links the
     * completer to another future here.
     */
    override fun attachCompleter(taskInfo: CallbackToFutureAdapter.Completer<Any?>): Any {
        return when (kind) {
            // Cancelling taskInfo cancels future, and the future's outcome is forwarded to taskInfo.
            0 -> {
                Futures.propagate(owner as ListenableFuture<Any?>, taskInfo)
                "surfaceList[" + (extra as List<*>) + "]"
            }
            // CameraX's GL renderer set-up and capture-callback registration are internal to it.
            3, 4 -> "Init GlRenderer"
            else -> "waitForCaptureResult"
        }
    }
}
