// CameraX (camera-camera2) internals inlined by R8 into TaskRunner: Camera2CameraImpl open/close state machine, pending capture queue, result dispatcher, camera-access-priority relay (types 2, 4, 5, 6, 7, 11, 12, 13).
// Cannot compile: camera.zoom.*, camera.core.*, camera.state.*, camera.access.* and ServiceHolder name obfuscated private CameraX classes that exist nowhere on the classpath.
// Built class instead: types 2, 4, 5, 11, 12, 13 do nothing (no code constructs them), type 7 calls CameraManager.AvailabilityCallback.onCameraAccessPrioritiesChanged(), type 6 runs a set of Runnables.
// --- first commit, src/main/java/app/dispatch3/TaskRunner.kt lines 10-10 ---
import androidx.core.util.Preconditions
// --- first commit, src/main/java/app/dispatch3/TaskRunner.kt lines 14-15 ---
import app.service.ServiceHolder
import app.service.delegate.ServiceDelegate
// --- first commit, src/main/java/app/dispatch3/TaskRunner.kt lines 17-26 ---
import camera.access.PriorityHost
import camera.core.PendingResult
import camera.core.ResultDispatcher
import camera.core.ViewController
import camera.state.CameraStateHolder
import camera.zoom.Camera2Controller
import camera.zoom.CameraListener
import camera.zoom.CameraSessionHost
import camera.zoom.CameraStates
import camera.zoom.PendingQueue
// --- first commit, src/main/java/app/dispatch3/TaskRunner.kt lines 51-133 ---
            4 -> {
                // For type 4, target is a CameraStateHolder whose host leads to the camera
                // controller.
                val host = target as CameraStateHolder
                // Once the holder is released, a late run neither opens nor closes the camera.
                if (!host.released) {
                    val sessionHost = host.host as CameraSessionHost
                    // The controller state must be 7 or 6; any other state throws
                    // IllegalStateException before the camera is touched.
                    Preconditions.checkState(
                            sessionHost.controller.state == 7 ||
                                    sessionHost.controller.state == 6
                    )
                    // isReady alone decides between opening and closing, and both calls pass true.
                    if (sessionHost.isReady()) {
                        sessionHost.controller.openCamera(true)
                    } else {
                        sessionHost.controller.closeCamera(true)
                    }
                }
            }
            /**
             * Type 13 only casts the delegate, so its only effect is a ClassCastException when the
             * types do not match.
             */
            13 -> {
                (target as ServiceHolder).delegate as ServiceDelegate
            }
            11 -> {
                // Type 11 hands the result dispatcher in target to releasePending.
                releasePending()
            }
            2 -> {
                val mCameraController = target as Camera2Controller
                // Both in-flight flags are cleared before branching, so every outcome below,
                // including the logging-only one, leaves the controller idle.
                mCameraController.isOpening = false
                mCameraController.isClosing = false
                // The log is written after the flags are cleared and before branching, with the
                // state described at that point.
                mCameraController.log(
                        "OpenCameraConfigAndClose is done, state: " +
                                CameraStates.describe(mCameraController.state)
                )
                // The category of the current state picks the branch. For example, category 4
                // finishes opening and category 6 closes or releases.
                val category = CameraStates.category(mCameraController.state)
                when (category) {
                    1, 4 -> {
                        // Categories 1 and 4 may finish opening only with no queued actions; a
                        // queued action throws IllegalStateException.
                        Preconditions.checkState(mCameraController.pendingActions.isEmpty())
                        // finishOpen runs only after the queue was confirmed empty.
                        mCameraController.finishOpen()
                    }
                    6 -> {
                        // A recorded error releases the close handler instead of closing again;
                        // errorCode 0 closes the camera normally.
                        if (mCameraController.errorCode != 0) {
                            mCameraController.log(
                                    "OpenCameraConfigAndClose in error: " +
                                            Camera2Controller.errorName(
                                                    mCameraController.errorCode
                                            )
                            )
                            // When errorCode is nonzero the camera is not closed here, and the
                            // close handler is released instead.
                            mCameraController.closeHandler.release()
                        } else {
                            // The normal close passes false, while type 4 passes true.
                            mCameraController.closeCamera(false)
                        }
                    }
                    else -> {
                        // Any other category only logs, and the state stays as it was.
                        mCameraController.log(
                                "OpenCameraConfigAndClose finished while in state: " +
                                        CameraStates.describe(mCameraController.state)
                        )
                    }
                }
            }
            5 -> {
                // For type 5, target is a PendingQueue whose lock guards pending.
                val pendingQueue = target as PendingQueue
                synchronized(pendingQueue.lock) {
                    // Returns under the lock when nothing is pending, so dispatchAll never sees an
                    // empty list.
                    if (pendingQueue.pending.isEmpty()) return
                    try {
                        // dispatchAll runs while holding pendingQueue.lock, so nothing else that
                        // uses this lock can add to the list during dispatch.
                        pendingQueue.dispatchAll(pendingQueue.pending)
                    } finally {
                        // Clearing in finally drops the items even if dispatchAll throws, so none
                        // of them is dispatched twice.
                        pendingQueue.pending.clear()
                    }
                }
            }
            /**
             * Type 12 releases the ViewController in target and does nothing else.
             */
            12 -> {
                (target as ViewController).release()
            }
// --- first commit, src/main/java/app/dispatch3/TaskRunner.kt lines 137-140 ---
            7 -> {
                val priorityHost = target as PriorityHost
                // Type 7 forwards to the callback with no arguments and passes on no state.
                priorityHost.callback.onCameraAccessPrioritiesChanged()
            }
// --- first commit, src/main/java/app/dispatch3/TaskRunner.kt lines 222-228 ---
            6 -> {
                // The cast does not check element types, so an element that is not a
                // CameraListener fails only when the loop reaches it.
                val listeners = target as LinkedHashSet<CameraListener>
                for (listener in listeners) {
                    // Each listener receives itself as the argument, in the set's insertion order.
                    listener.dispatch(listener)
                }
            }
// --- first commit, src/main/java/app/dispatch3/TaskRunner.kt lines 235-247 ---
    private fun releasePending() {
        // For type 11, target is a ResultDispatcher whose lock guards both the listener and the
        // pending result.
        val dispatcher = target as ResultDispatcher
        synchronized(dispatcher.lock) {
            // The listener is cleared and the pending result taken in one lock hold, so that
            // result is dispatched at most once.
            dispatcher.listener = null
            val pendingResult: PendingResult? = dispatcher.pendingResult
            if (pendingResult != null) {
                dispatcher.pendingResult = null
                // dispatch runs while still holding dispatcher.lock, after pendingResult has been
                // nulled, so a second releasePending finds nothing to dispatch.
                dispatcher.dispatch(pendingResult)
            }
        }
    }
