// CameraX internals inlined by R8 into CallbackAdapter.runAsync: Futures.propagate's cancel/forward wiring (kind 0), GL surface-processor renderer init (kinds 3, 4), capture-result wait callback (else).
// Cannot compile: futures.*, futureutil.FutureUtils, executors.ListenerExecutor, glprocessing.*, dualglprocessing.*, CaptureCallbackHolder, com.bumptech.glide.c_2 are obfuscated CameraX/Glide classes on no classpath.
// Built class instead: attachCompleter() kind 0 calls Futures.propagate(future, completer); kinds 3, 4 and else only return their label.
// --- first commit, src/main/java/app/adapter/CallbackAdapter.kt lines 11-11 ---
import camera.DynamicRangeSpec
// --- first commit, src/main/java/app/adapter/CallbackAdapter.kt lines 15-15 ---
import cameraview.CaptureCallbackHolder
// --- first commit, src/main/java/app/adapter/CallbackAdapter.kt lines 31-34 ---
import dualglprocessing.DualSurfaceProcessorImpl
import executors.ListenerExecutor
import futures.FutureCompleter
import futures.FutureHandle
// --- first commit, src/main/java/app/adapter/CallbackAdapter.kt lines 37-39 ---
import futureutil.FutureUtils
import glprocessing.RendererInitTask
import glprocessing.SurfaceProcessorImpl
// --- first commit, src/main/java/app/adapter/CallbackAdapter.kt lines 51-51 ---
import runnables.SimpleTask
// --- first commit, src/main/java/app/adapter/CallbackAdapter.kt lines 250-290 ---
    /**
     * Every branch returns a label string for the completer.
     */
    override fun runAsync(taskInfo: FutureCompleter): Any {
        // Each branch casts owner, target and extra to the types it needs, so a kind paired with
        // fields of other types fails with ClassCastException. The returned string is only a
        // label.
        return when (kind) {
            // Cancelling taskInfo cancels future through FutureCancelTask, and the future's
            // outcome is forwarded to taskInfo. The cancellation listener is added only when a
            // cancellation future exists.
            0 -> {
                val future = owner as FutureHandle
                // The cancel task is created even when no cancellation future exists, and in that
                // case it is never registered anywhere.
                val cancelTask = FutureCancelTask(future, 2)
                val executor = target as ListenerExecutor
                val cancellation = taskInfo.cancellationFuture
                if (cancellation != null) {
                    cancellation.addListener(cancelTask, executor)
                }
                // The outcome callback and the cancellation listener share the ListenerExecutor
                // taken from target. The label is built from extra's list, so a list [a, b] gives
                // "surfaceList[[a, b]]".
                FutureUtils.addCallback(future, CompleterCallback(taskInfo, 0), executor)
                "surfaceList[" + (extra as List<*>) + "]"
            }
            3 -> {
                // target supplies the DynamicRangeSpec and extra a Map, and both go unchanged into
                // the init task. SimpleTask(1) is passed as the second argument to executeSafely.
                val processor = owner as SurfaceProcessorImpl
                // Kinds 3 and 4 differ only in the processor type and the task's first argument.
                // taskInfo is handed to the init task to complete.
                processor.executeSafely(RendererInitTask(0, processor, target as DynamicRangeSpec, extra as Map<*, *>, taskInfo), SimpleTask(1))
                "Init GlRenderer"
            }
            4 -> {
                // The returned label is the same as kind 3's, so a caller cannot tell the two
                // kinds apart from it.
                val processor = owner as DualSurfaceProcessorImpl
                processor.executeSafely(RendererInitTask(1, processor, target as DynamicRangeSpec, extra as Map<*, *>, taskInfo), SimpleTask(1))
                "Init GlRenderer"
            }
            else -> {
                // target must be a CameraInfoHandle and extra a mutable ArrayList. The holder
                // keeps both taskInfo and cameraInfo.
                val cameraInfo = target as CameraInfoHandle
                // The holder is recorded in extra before it is registered with the camera.
                val callback = CaptureCallbackHolder(taskInfo, cameraInfo)
                (extra as ArrayList<Any?>).add(callback)
                // Because the holder is appended first, extra already contains it if
                // addCaptureCallback throws. The label is returned without waiting for any capture
                // result.
                cameraInfo.addCaptureCallback(com.bumptech.glide.c_2.a(), callback)
                "waitForCaptureResult"
            }
        }
    }
