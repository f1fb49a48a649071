package app.adapter

import android.view.View
import androidx.camera.view.PreviewView
import androidx.core.os.CancellationSignal
import app.browser.BrowserListenerHub
import browser.DismissCallback
import app.browser.PopupBackgroundUpdater
import app.browser.TabMenuActionHandler
import buffers.BufferPool
import camera.DynamicRangeSpec
import camera.PreviewSurfaceRequest
import camera.TransformInfo
import camera.TransformInfoListener
import cameraview.CaptureCallbackHolder
import cameraview.PreviewSurfaceProvider
import cameraview.StreamState
import cameraview.StreamStateObserver
import cameraview.SurfaceViewPreview
import com.telrilix.securebrowser.base.utils.DisplayUtils
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.BrowserTabItem
import com.telrilix.securebrowser.page.scan.CameraScannerActivity
import com.telrilix.securebrowser.ppa.AndroidApplication
import app.ui2.AlertDialogHandle
import dom.DomElement
import dom.DomNode
import domcollections.ElementList
import domselect.DomVisitor
import domselect.ElementMatcher
import dualglprocessing.DualSurfaceProcessorImpl
import executors.ListenerExecutor
import androidx.concurrent.futures.CallbackToFutureAdapter
import futures.FutureHandle
import futureutil.FutureChain
import futureutil.FutureUtils
import glprocessing.RendererInitTask
import glprocessing.SurfaceProcessorImpl
import adapter.BrowserTabAdapter
import adapter.MultiItemAdapter
import app.about.ProxySettingsFragment
import com.chad.library.adapter4.BaseQuickAdapter
import operations.CancellableOperation
import options.OptionItem
import options.OptionPicker
import popups.TabMenuPopup
import app.apk.AppSettings
import razerdp.basepopup.l_2
import runnables.SimpleTask
import scan.ScanViewModel
import sheets.OptionSheet
import support.DebugLog
import taskcallbacks.FailureListener
import java.util.Objects
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * One adapter serves several callback interfaces. What owner, target and extra hold depends on
 * which callback fires, and for onItemClick and runAsync also on kind. Each cast throws
 * ClassCastException if the wrong objects were supplied.
 */
class CallbackAdapter(val owner: Any?, val target: Any?, val extra: Any?, val kind: Int) : CallbackToFutureAdapter.Resolver<Any?>, BaseQuickAdapter.OnItemLongClickListener<Any>, BaseQuickAdapter.OnItemClickListener<Any>, TransformInfoListener, FailureListener, CancellationSignal.OnCancelListener, DomVisitor {

    override fun onItemAdded(collection_: DomNode, index: Int) {
        if (collection_ is DomElement) {
            val addedModel = collection_
            // Only DomElement nodes are tested, and other node types are skipped. target is the
            // element passed as the matcher's first argument, and each match is appended to extra
            // in arrival order.
            if ((owner as ElementMatcher).matches(target as DomElement, addedModel)) {
                (extra as ElementList).add(addedModel)
            }
        }
    }

    override fun onLongClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int): Boolean {
        val activity = owner as BrowserActivity
        // A position outside activityStack throws here, before any menu is built.
        val item = AndroidApplication.activityStack[position] as BrowserTabItem
        val tabs = AndroidApplication.activityStack
        val list = ArrayList<String>()
        val pageUrl = item.pageUrl
        // Menu entries depend on where the tab sits in the list
        if (tabs.size == 1) {
            activity.appendTabMenuItems(pageUrl, list)
        } else if (position == 0) {
            list.add(activity.getString(2131886228))
            list.add(activity.getString(2131886229))
            activity.appendTabMenuItems(pageUrl, list)
        } else if (position == tabs.size - 1) {
            list.add(activity.getString(2131886232))
            list.add(activity.getString(2131886229))
            activity.appendTabMenuItems(pageUrl, list)
        } else {
            list.add(activity.getString(2131886228))
            list.add(activity.getString(2131886232))
            list.add(activity.getString(2131886229))
            activity.appendTabMenuItems(pageUrl, list)
        }
        val tabAdapter = extra as BrowserTabAdapter
        val dialog = target as AlertDialogHandle
        val actionHandler = TabMenuActionHandler(activity, position, dialog, tabAdapter, pageUrl, item)
        val popup: l_2 = TabMenuPopup(activity, list, item, actionHandler)
        val helper = popup.v
        helper.W = PopupBackgroundUpdater(activity, position, view)
        helper.X = BrowserListenerHub(0, activity, view)
        val touchX = activity.lastTouchX
        val touchY = activity.lastTouchY
        val size = tabs.size
        // The popup is lifted by half the combined height of all rows plus a dimension. For
        // example, with height 100 and 3 tabs, y = touchY - 150 - dimension.
        val popupY = touchY - view.height * size / 2.0f - activity.resources.getDimension(2131165667)
        popup.g(touchX.toInt(), popupY.toInt())
        // The width is truncated toward zero. For example, a 1080 screen gives 1080 / 2.2 = 490.9,
        // stored as 490.
        helper.f0 = (DisplayUtils.getScreenWidth(popup.w) / 2.2).toInt()
        return false
    }

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        when (kind) {
            2 -> {
                // getOrNull turns an out-of-range position into null. Null or empty text leaves
                // the dialog open.
                val result = (owner as MultiItemAdapter).items.getOrNull(position) as String?
                if (result != null && result.length != 0) {
                    (target as CameraScannerActivity).handleScannedText(result)
                    (extra as AlertDialogHandle).dismiss()
                }
            }
            9 -> {
                // A null item leaves the sheet open. When an item exists, the dismiss callback
                // runs whether or not onOptionSelected is set.
                val item = (owner as OptionSheet).optionAdapter.items.getOrNull(position) as OptionItem?
                if (item != null) {
                    val onSelected = (target as OptionPicker).onOptionSelected
                    if (onSelected != null) {
                        onSelected.invoke(item)
                    }
                    (extra as DismissCallback).invoke()
                }
            }
            else -> {
                val url = (owner as MultiItemAdapter).items.getOrNull(position) as String?
                val dialog = target as AlertDialogHandle
                if (url != null) {
                    // Picking the position that is already stored, or a null entry, only dismisses
                    // the dialog. A new position is stored as the proxy type, and then the rows
                    // are rebuilt.
                    if (position != AppSettings.proxyType) {
                        AppSettings.proxyType = position
                        dialog.dismiss()
                        val fragment = extra as ProxySettingsFragment
                        fragment.adapter.setItems(fragment.buildItems())
                        // Returning here keeps the dialog from being dismissed a second time
                        // below.
                        return
                    }
                }
                dialog.dismiss()
            }
        }
    }

    override fun onPreviewUpdate(info: TransformInfo) {
        val surfaceProvider = owner as PreviewSurfaceProvider
        Objects.toString(info)
        DebugLog.debug("PreviewView")
        val isFrontCamera = (target as CameraHandle).getCameraInfo().getLensFacing() == 0
        val previewView: PreviewView = surfaceProvider.previewView
        val transform = previewView.w
        val resolution = (extra as PreviewSurfaceRequest).resolution
        Objects.toString(info)
        Objects.toString(resolution)
        DebugLog.debug("PreviewTransform")
        transform.surfaceCropRect = info.cropRect
        transform.previewRotationDegrees = info.rotationDegrees
        val targetRotation = info.targetRotation
        transform.targetRotation = targetRotation
        transform.resolution = resolution
        transform.frontCamera = isFrontCamera
        transform.hasCameraTransform = info.hasCameraTransform
        transform.mirroring = info.mirroring
        // -1: no target rotation was specified
        if (targetRotation != -1) {
            val implementation = previewView.e
            if (implementation == null || implementation !is SurfaceViewPreview) {
                previewView.x = false
            } else {
                previewView.x = true
            }
        } else {
            previewView.x = true
        }
        // Every transform field above is written before a() is called.
        previewView.a()
    }

    /**
     * A non-null owner replaces the default path: only it runs, and target and extra are left
     * untouched.
     */
    override fun onCancel() {
        val pending = owner as androidx.fragment.app.z_2?
        if (pending == null) {
            (target as CancellableOperation).cancel()
            (extra as Runnable).run()
        } else {
            pending.run()
        }
    }

    /**
     * The failed frame's buffer goes back to the pool's free queue before a null result is posted.
     */
    override fun onError(throwable: Exception) {
        ((owner as BufferPool).freeBuffers as ConcurrentLinkedQueue<ByteArray>).add(target as ByteArray)
        ((extra as FrameAnalyzer).viewModel as ScanViewModel).resultLiveData.postValue(null)
    }

    // Detaches the stream-state observer, cancels its pending future and stops observing the camera state.
    fun cancelPendingTask() {
        // The reference is cleared only while it still points at this observer. If a newer
        // observer has replaced it, that one stays in place and no IDLE state is reported.
        val current = (owner as PreviewSurfaceProvider).previewView.z
        val observer = target as StreamStateObserver
        while (true) {
            if (current.compareAndSet(observer, null)) {
                observer.updatePreviewStreamState(StreamState.IDLE)
                break
            }
            if (current.get() !== observer) break
        }
        val flowFuture = observer.flowFuture as FutureChain<*>?
        if (flowFuture != null) {
            // cancel(false) does not interrupt a running task. Clearing the field makes a repeated
            // call skip this step.
            flowFuture.cancel(false)
            observer.flowFuture = null
        }
        (extra as CameraHandle).getCameraStateObservable().removeObserver(observer)
    }

    /**
     * Every branch returns a label string for the completer.
     */
    override fun attachCompleter(taskInfo: CallbackToFutureAdapter.Completer<Any?>): Any {
        return when (kind) {
            // Cancelling taskInfo cancels future through FutureCancelTask, and the future's
            // outcome is forwarded to taskInfo.
            0 -> {
                val future = owner as FutureHandle
                val cancelTask = FutureCancelTask(future, 2)
                val executor = target as ListenerExecutor
                taskInfo.addCancellationListener(cancelTask, executor)
                FutureUtils.addCallback(future, CompleterCallback(taskInfo, 0), executor)
                "surfaceList[" + (extra as List<*>) + "]"
            }
            3 -> {
                val processor = owner as SurfaceProcessorImpl
                // Kinds 3 and 4 differ only in the processor type and the task's first argument.
                // taskInfo is handed to the init task to complete.
                processor.executeSafely(RendererInitTask(0, processor, target as DynamicRangeSpec, extra as Map<*, *>, taskInfo), SimpleTask(1))
                "Init GlRenderer"
            }
            4 -> {
                val processor = owner as DualSurfaceProcessorImpl
                processor.executeSafely(RendererInitTask(1, processor, target as DynamicRangeSpec, extra as Map<*, *>, taskInfo), SimpleTask(1))
                "Init GlRenderer"
            }
            else -> {
                val cameraInfo = target as CameraInfoHandle
                // The holder is recorded in extra before it is registered with the camera.
                val callback = CaptureCallbackHolder(taskInfo, cameraInfo)
                (extra as ArrayList<Any?>).add(callback)
                cameraInfo.addCaptureCallback(com.bumptech.glide.c_2.a(), callback)
                "waitForCaptureResult"
            }
        }
    }
}
