// CameraX and camera-scan internals merged by R8 into MultiCallbackHandler: CaptureSession's openCaptureSession resolver (surface acquire/release, open completer) and the scan analyzer's frame-result callback (pending frames, frame metadata posted to the scan LiveData).
// Cannot compile: SurfaceHandle, SurfaceUnavailableException, CameraListener, CaptureRequestConfig, SessionStateCallback, ResultLauncher, FrameSource and ScanFrame stand for private library classes and fields that are on no classpath, and no app code builds this class in those roles.
// Built class instead: only the item-click role is kept (HomeNavLoader2 builds it for the area list); onResult and attachCompleter, their imports and the class comment naming the three roles are below.
// --- src/main/java/app/browser/MultiCallbackHandler.kt lines 4-4 (first commit lines 4-4) ---
import androidx.core.util.Preconditions
// --- src/main/java/app/browser/MultiCallbackHandler.kt lines 6-8 (first commit lines 6-8) ---
import app.adapter.DispatchAdapter
import app.adapter.SurfaceHandle
import app.adapter.SurfaceUnavailableException
// --- src/main/java/app/browser/MultiCallbackHandler.kt lines 10-10 (first commit lines 10-10) ---
import app.compat2.MultiHolder
// --- src/main/java/app/browser/MultiCallbackHandler.kt lines 12-13 (first commit lines 12-13) ---
import camera.zoom.CameraListener
import capture.CaptureRequestConfig
// --- src/main/java/app/browser/MultiCallbackHandler.kt lines 15-17 (first commit lines 15-18) ---
import frames.FrameSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import launcher.ResultLauncher
// --- src/main/java/app/browser/MultiCallbackHandler.kt lines 20-26 (first commit lines 21-27) ---
import media.frame.FrameMetadata
import results.ResultCallback
import app.scan3.CameraScanController
import scan.ScanFrame
import session.SessionStateCallback
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
// --- src/main/java/app/browser/MultiCallbackHandler.kt lines 29-30 (first commit lines 30-31) ---
 * The meaning of the four arguments depends on which callback is used: item click, frame result or
 * capture-session open.
// --- src/main/java/app/browser/MultiCallbackHandler.kt lines 62-134 (first commit lines 63-135) ---

    override fun onResult(result: Any?) {
        // The four fields are read by position. In this role primary must be a ResultLauncher, or
        // the cast throws before anything is posted.
        val launcher = primary as ResultLauncher
        // A null result and an empty collection are both treated as no result.
        val isEmpty = result == null || (result is Collection<*> && result.isEmpty())
        // secondary is cast without a null check, so it must hold the frame bytes even when the
        // result is empty.
        val frame = secondary as ByteArray
        // tertiary's payload is used as a CameraScanController in both branches, so that cast is
        // needed on every call.
        val dispatcher = tertiary as DispatchAdapter
        // With no result, the frame goes back into pendingFrames, null is posted, and
        // framesInProcess is left unchanged.
        if (isEmpty) {
            (launcher.pendingFrames as ConcurrentLinkedQueue<ByteArray>).add(frame)
            (dispatcher.payload as CameraScanController).cinematicDataLiveData.postValue(null)
        } else {
            // quaternary is read only on the non-empty path, so with an empty result its content
            // does not matter.
            val source = quaternary as FrameSource
            // Rotation is read when this callback runs, from the source's rotationSource.
            val rotation = source.rotationSource.rotation()
            // Width, height and rotation travel together in one FrameMetadata, which is wrapped
            // with the result in the posted ScanFrame.
            val frameMetadata = FrameMetadata(
                source.width,
                source.height,
                rotation,
            )
            (launcher.framesInProcess as AtomicBoolean).set(false)
            (dispatcher.payload as CameraScanController).cinematicDataLiveData.postValue(ScanFrame(frameMetadata, result))
        }
    }

    /**
     * When the completer is attached, this swaps the session's open surfaces for list under
     * session.lock and stores loadCallback once. It then tells the holder's SessionStateCallback
     * the session is opening and returns a label that describes the future.
     */
    override fun attachCompleter(loadCallback: CallbackToFutureAdapter.Completer<Any?>): Any {
        // The four fields become the session, the surfaces to open, the callback holder and the
        // request config. A wrong type throws before the lock is taken.
        val session: CameraListener = primary as CameraListener
        val list: List<SurfaceHandle> = secondary as List<SurfaceHandle>
        val holder = tertiary as MultiHolder
        val config = quaternary as CaptureRequestConfig
        // Java monitors are reentrant, so the nested blocks on the same lock cannot deadlock each
        // other.
        synchronized(session.lock) {
            synchronized(session.lock) {
                synchronized(session.lock) {
                    // openedSurfaces is read and cleared under the lock, so the release loop works
                    // on the list as it stood at that moment.
                    val list2 = session.openedSurfaces
                    // Surfaces from an earlier open are released before the new list is acquired.
                    if (list2 != null) {
                        for (surface in list2 as List<SurfaceHandle>) {
                            surface.release()
                        }
                        session.openedSurfaces = null
                    }
                }
                // This check keeps the do-while below from running on an empty list, where list[0]
                // would throw IndexOutOfBoundsException.
                if (!list.isEmpty()) {
                    // count is both the number of surfaces acquired so far and the index of the
                    // next one to acquire.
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
                            // Surfaces are released in the reverse order of acquisition.
                            list[index].release()
                        }
                        // Rethrowing leaves attachCompleter before the completer check, so
                        // openCompleter is not set and onSessionOpening is not called for this
                        // open.
                        throw exception
                    }
                }
                // An empty list is stored as well.
                session.openedSurfaces = list
            }
            // A second call throws IllegalStateException here, after the surfaces have already
            // been swapped.
            Preconditions.checkState(session.openCompleter == null, "The openCaptureSessionCompleter can only set once!")
            // loadCallback is stored before onSessionOpening is called, and both steps happen
            // inside session.lock.
            session.openCompleter = loadCallback
            (holder.target as SessionStateCallback).onSessionOpening(config)
            // The returned string includes the session's toString and becomes the future's
            // description.
            return "openCaptureSession[session=$session]"
        }
    }
