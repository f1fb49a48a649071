// CameraX (camera-view) internals inlined by R8 into CallbackAdapter: PreviewView's transformation-info listener (PreviewTransformation fields) and its stream-state observer teardown.
// Cannot compile: PreviewView.w/.e/.x/.z/a() are R8's names for private PreviewView members; camera.*, cameraview.*, futureutil.FutureChain and DebugLog exist nowhere on the classpath.
// Built class instead: onTransformationInfoUpdate() asks the PreviewView to lay out again; cancelPendingTask() only removes the observer from CameraInfo.cameraState.
// --- first commit, src/main/java/app/adapter/CallbackAdapter.kt lines 12-14 ---
import camera.PreviewSurfaceRequest
import camera.TransformInfo
import camera.TransformInfoListener
// --- first commit, src/main/java/app/adapter/CallbackAdapter.kt lines 16-19 ---
import cameraview.PreviewSurfaceProvider
import cameraview.StreamState
import cameraview.StreamStateObserver
import cameraview.SurfaceViewPreview
// --- first commit, src/main/java/app/adapter/CallbackAdapter.kt lines 36-36 ---
import futureutil.FutureChain
// --- first commit, src/main/java/app/adapter/CallbackAdapter.kt lines 55-55 ---
import support.DebugLog
// --- first commit, src/main/java/app/adapter/CallbackAdapter.kt lines 57-57 ---
import java.util.Objects
// --- first commit, src/main/java/app/adapter/CallbackAdapter.kt lines 171-203 ---
    override fun onPreviewUpdate(info: TransformInfo) {
        // owner gives the PreviewView, target the camera whose lens facing is read, and extra the
        // surface request whose resolution is copied.
        val surfaceProvider = owner as PreviewSurfaceProvider
        // The string built from info is discarded, and DebugLog.debug receives only the tag.
        Objects.toString(info)
        DebugLog.debug("PreviewView")
        // A lens facing of 0 sets isFrontCamera, which is stored below as the transform's
        // frontCamera.
        val isFrontCamera = (target as CameraHandle).getCameraInfo().getLensFacing() == 0
        val previewView: PreviewView = surfaceProvider.previewView
        // Crop rect, rotations, resolution, lens facing and mirroring are copied onto the object
        // in previewView.w, overwriting whatever an earlier update stored there.
        val transform = previewView.w
        val resolution = (extra as PreviewSurfaceRequest).resolution
        Objects.toString(info)
        Objects.toString(resolution)
        DebugLog.debug("PreviewTransform")
        transform.surfaceCropRect = info.cropRect
        transform.previewRotationDegrees = info.rotationDegrees
        // targetRotation is kept in a local because it also decides the branch below.
        val targetRotation = info.targetRotation
        transform.targetRotation = targetRotation
        transform.resolution = resolution
        transform.frontCamera = isFrontCamera
        transform.hasCameraTransform = info.hasCameraTransform
        transform.mirroring = info.mirroring
        // -1: no target rotation was specified
        if (targetRotation != -1) {
            // x ends false only when a target rotation is set and e is null or not a
            // SurfaceViewPreview. Example: rotation 90 with a SurfaceViewPreview gives true,
            // rotation 90 with a null e gives false, and rotation -1 always gives true.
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
// --- first commit, src/main/java/app/adapter/CallbackAdapter.kt lines 227-248 ---
    // Detaches the stream-state observer, cancels its pending future and stops observing the camera state.
    fun cancelPendingTask() {
        // The reference is cleared only while it still points at this observer. If a newer
        // observer has replaced it, that one stays in place and no IDLE state is reported.
        val current = (owner as PreviewSurfaceProvider).previewView.z
        // target is the observer being torn down, and extra is the camera whose state it observes.
        val observer = target as StreamStateObserver
        // The loop stops after a successful clear, or as soon as z holds something else. It
        // repeats only when z still held the observer but compareAndSet failed.
        while (true) {
            if (current.compareAndSet(observer, null)) {
                // IDLE is reported only by the call that cleared the reference, so a repeated call
                // reports nothing.
                observer.updatePreviewStreamState(StreamState.IDLE)
                break
            }
            if (current.get() !== observer) break
        }
        // flowFuture is null when no future is pending or when an earlier call already cleared it,
        // and then the cancel step is skipped.
        val flowFuture = observer.flowFuture as FutureChain<*>?
        if (flowFuture != null) {
            // cancel(false) does not interrupt a running task. Clearing the field makes a repeated
            // call skip this step.
            flowFuture.cancel(false)
            observer.flowFuture = null
        }
        (extra as CameraHandle).getCameraStateObservable().removeObserver(observer)
    }
