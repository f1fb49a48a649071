package app.browser

import android.view.View
import androidx.core.util.Preconditions
import adapter.AreaAdapter
import app.adapter.DispatchAdapter
import app.adapter.SurfaceHandle
import app.adapter.SurfaceUnavailableException
import app.apk.AppSettings
import app.compat2.MultiHolder
import app.ui2.AlertDialogHandle
import camera.zoom.CameraListener
import capture.CaptureRequestConfig
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import frames.FrameSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import launcher.ResultLauncher
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.BaseQuickAdapter.OnItemClickListener
import media.frame.FrameMetadata
import results.ResultCallback
import app.scan3.CameraScanController
import scan.ScanFrame
import session.SessionStateCallback
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The meaning of the four arguments depends on which callback is used: item click, frame result or
 * capture-session open.
 */
class MultiCallbackHandler(
    val primary: Any,
    val secondary: Any,
    val tertiary: Any,
    val quaternary: Any,
) : OnItemClickListener<Any>, ResultCallback, CallbackToFutureAdapter.Resolver<Any?> {

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        // A position outside the item list returns without doing anything.
        val area = (primary as AreaAdapter).items.getOrNull(position) as AppConfigBean.Area? ?: return
        // Picking the area with this name leaves both dialogs open and changes nothing.
        if (area.name == AppSettings.sysVPNKeyName2) {
            return
        }

        (secondary as AlertDialogHandle).dismiss()
        (tertiary as AlertDialogHandle).dismiss()

        val home = quaternary as BrowserHomeBase
        // Both actions end up setting the selected area. Kind 0 waits 500 ms, and kind 1 first
        // asks the user to confirm.
        val connectVpnCallback = AreaSelectionAction(home, area, 0)
        val notConnectVpnCallback = AreaSelectionAction(home, area, 1)

        if (AppSettings.isVPNOpen) {
            connectVpnCallback()
        } else {
            notConnectVpnCallback()
        }
    }

    override fun onResult(result: Any?) {
        val launcher = primary as ResultLauncher
        // A null result and an empty collection are both treated as no result.
        val isEmpty = result == null || (result is Collection<*> && result.isEmpty())
        val frame = secondary as ByteArray
        val dispatcher = tertiary as DispatchAdapter
        // With no result, the frame goes back into pendingFrames, null is posted, and
        // framesInProcess is left unchanged.
        if (isEmpty) {
            (launcher.pendingFrames as ConcurrentLinkedQueue<ByteArray>).add(frame)
            (dispatcher.payload as CameraScanController).cinematicDataLiveData.postValue(null)
        } else {
            val source = quaternary as FrameSource
            val rotation = source.rotationSource.rotation()
            val frameMetadata = FrameMetadata(
                source.width,
                source.height,
                rotation,
            )
            (launcher.framesInProcess as AtomicBoolean).set(false)
            (dispatcher.payload as CameraScanController).cinematicDataLiveData.postValue(ScanFrame(frameMetadata, result))
        }
    }

    override fun attachCompleter(loadCallback: CallbackToFutureAdapter.Completer<Any?>): Any {
        val session: CameraListener = primary as CameraListener
        val list: List<SurfaceHandle> = secondary as List<SurfaceHandle>
        val holder = tertiary as MultiHolder
        val config = quaternary as CaptureRequestConfig
        // Java monitors are reentrant, so the nested blocks on the same lock cannot deadlock each
        // other.
        synchronized(session.lock) {
            synchronized(session.lock) {
                synchronized(session.lock) {
                    val list2 = session.openedSurfaces
                    // Surfaces from an earlier open are released before the new list is acquired.
                    if (list2 != null) {
                        for (surface in list2 as List<SurfaceHandle>) {
                            surface.release()
                        }
                        session.openedSurfaces = null
                    }
                }
                if (!list.isEmpty()) {
                    var count = 0
                    try {
                        // Surfaces are acquired in order. On failure, count is the failing index,
                        // so only 0..count-1 are released: a failure at index 2 releases 1 and
                        // then 0. openedSurfaces then stays null.
                        do {
                            list[count].acquire()
                            ++count
                        } while (count < list.size)
                    } catch (exception: SurfaceUnavailableException) {
                        // Release the surfaces acquired before the failure.
                        for (index in count - 1 downTo 0) {
                            list[index].release()
                        }
                        throw exception
                    }
                }
                // An empty list is stored as well.
                session.openedSurfaces = list
            }
            // A second call throws IllegalStateException here, after the surfaces have already
            // been swapped.
            Preconditions.checkState(session.openCompleter == null, "The openCaptureSessionCompleter can only set once!")
            session.openCompleter = loadCallback
            (holder.target as SessionStateCallback).onSessionOpening(config)
            return "openCaptureSession[session=$session]"
        }
    }
}
