// CameraX internals (camera-core, camera-camera2, camera-view) inlined by R8 into RunnableTask: LiveDataObservable observer adapter (kinds 0, 1 and the secondary constructor), DefaultSurfaceProcessor/DualSurfaceProcessor GL surface setup, PreviewView TextureView and surface-request hand-offs (5-11, 21, 25, 27), Camera2CameraControlImpl session update and capture callbacks (17-19), Camera2CameraImpl use-case attach state (22, 23), ImageReaderProxy listeners (24, 26).
// Cannot compile: camera.*, camera2.*, cameraview.*, glprocessing.*, dualglprocessing.*, glutil.*, futures.*, futureutil.*, support.*, processing.*, imaging.* and the app.adapter helper types name obfuscated private CameraX classes that exist nowhere on the classpath.
// Built class instead: no app code constructs these kinds except 17 (from ListenerDispatcher kind 18), which sets its CallbackToFutureAdapter.Completer to null at once; the others are dropped.
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 4-4 ---
import android.graphics.SurfaceTexture
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 6-8 ---
import android.hardware.camera2.TotalCaptureResult
import android.util.ArrayMap
import android.view.Surface
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 12-13 ---
import androidx.core.util.Consumer
import androidx.lifecycle.MutableLiveData
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 16-16 ---
import app.browser.BrowserListenerHub
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 18-30 ---
import camera.ImageReaderWrapper
import camera.PreviewSurfaceRequest
import camera.SurfaceCloseEvent
import camera.SurfaceRequestListener
import camera2.CameraControlImpl
import camera2.CameraImpl
import camera2.CaptureResultListener
import camera2.SessionCaptureCallback
import camera2.SessionUpdateResolver
import cameraview.PreviewSurfaceProvider
import cameraview.TextureViewPreview
import dualglprocessing.DualSurfaceProcessorImpl
import dualglprocessing.DualSurfaceReleaseCallback
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 32-38 ---
import futures.FutureCompleter
import futureutil.FutureUtils
import glprocessing.SurfaceOutputImpl
import glprocessing.SurfaceProcessorImpl
import glprocessing.SurfaceReleaseCallback
import glutil.GlUtil
import imaging.ImageReaderSource
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 41-41 ---
import processing.SurfaceOutputCloseListener
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 43-43 ---
import support.FutureAdapter
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 46-46 ---
import java.util.concurrent.atomic.AtomicReference
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 48-51 ---
/**
 * taskId selects the action, and the meaning of arg1 and arg2 depends on it. The secondary
 * constructor takes its arguments in reverse order and always produces id 1.
 */
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 53-53 ---
    constructor(arg2: NotConnectCallback, arg1: BaseFragment) : this(1, arg1, arg2)
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 57-67 ---
            0 -> ((arg1 as HostProbeLambda).liveData as MutableLiveData<*>).removeObserver(arg2 as NotConnectCallback)
            1 -> {
                // Kind 1 delivers a fragment's current value to the callback's observer.
                val callback = arg2 as NotConnectCallback
                // A value is delivered only while the callback is still active, so a task queued
                // before deactivation drops its value.
                if (callback.active.get()) {
                    // The value is read when the task runs, not when it was queued, so the
                    // observer receives the latest value.
                    val result = arg1 as BaseFragment
                    val value = result.value
                    callback.observer.onNewData(value)
                }
            }
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 87-171 ---
            5 -> {
                // Kinds 5 and 9 differ only in the processor type and the close-listener code,
                // which is 1 here and 2 there.
                val processor = arg1 as SurfaceProcessorImpl
                val executor = processor.glExecutor
                val output = arg2 as SurfaceOutputImpl
                // Ids 5 and 9 register the output surface with the renderer before recording it
                // under its output in outputSurfaces.
                val surface = output.getSurface(executor, SurfaceOutputCloseListener(1, processor, output))
                processor.glRenderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)
            }
            6 -> {
                val processor = arg1 as SurfaceProcessorImpl
                // The count goes up before the initialization and thread checks, so it is
                // increased even when one of those checks throws.
                processor.inputSurfaceCount++
                val renderer = processor.glRenderer
                // The renderer must already be initialized, and this branch must run on its GL
                // thread.
                GlUtil.checkInitialized(renderer.initialized, true)
                GlUtil.checkGlThread(renderer.glThread)
                // The SurfaceTexture is created on the renderer's external texture, so frames
                // written to the Surface reach that texture.
                val textureId = renderer.externalTextureId
                val texture = SurfaceTexture(textureId)
                val request = arg2 as PreviewSurfaceRequest
                val resolution = request.resolution
                // The buffer size is set before the Surface is created. For example, a 1920x1080
                // request gives 1920x1080 frames.
                texture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(texture)
                // The transform-info listener is attached before the surface is provided, and both
                // this listener and the release callback run on glExecutor.
                val transformListener = BrowserListenerHub(3, processor, request)
                val executor = processor.glExecutor
                request.setTransformInfoListener(executor, transformListener)
                request.provideSurface(surface, executor, SurfaceReleaseCallback(processor, request, texture, surface))
                // Frames are delivered on glHandler, and only after the surface has been handed to
                // the request.
                texture.setOnFrameAvailableListener(processor, processor.glHandler)
            }
            7 -> {
                // The consumer is read from the AtomicReference when the task runs, so whichever
                // consumer is stored at that moment receives the close event for output.
                val output = arg1 as SurfaceOutputImpl
                ((arg2 as AtomicReference<*>).get() as Consumer<Any>).accept(SurfaceCloseEvent(output))
            }
            8 -> {
                val processor = arg1 as DualSurfaceProcessorImpl
                // Unlike kind 6, no transform-info listener is set, and the texture id depends on
                // whether the request is primary.
                processor.inputSurfaceCount++
                val request = arg2 as PreviewSurfaceRequest
                val renderer = processor.glRenderer
                GlUtil.checkInitialized(renderer.initialized, true)
                GlUtil.checkGlThread(renderer.glThread)
                val primary = request.primary
                // Example: a primary request binds primaryTextureId, and any other request binds
                // secondaryTextureId.
                val textureId = if (primary) renderer.primaryTextureId else renderer.secondaryTextureId
                val texture = SurfaceTexture(textureId)
                val resolution = request.resolution
                texture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(texture)
                // The release callback gets the texture and surface created here. Unlike kind 6,
                // it is not given the request.
                val releaseCallback = DualSurfaceReleaseCallback(processor, texture, surface)
                request.provideSurface(surface, processor.glExecutor, releaseCallback)
                // Only the secondary texture gets a frame listener. The primary texture is just
                // stored.
                if (primary) {
                    // Each request replaces the texture stored for its side, so a second primary
                    // request overwrites primaryTexture.
                    processor.primaryTexture = texture
                } else {
                    processor.secondaryTexture = texture
                    texture.setOnFrameAvailableListener(processor, processor.glHandler)
                }
            }
            9 -> {
                val processor = arg1 as DualSurfaceProcessorImpl
                val executor = processor.glExecutor
                val output = arg2 as SurfaceOutputImpl
                val surface = output.getSurface(executor, SurfaceOutputCloseListener(2, processor, output))
                processor.glRenderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)
            }
            /**
             * The request is passed unchanged to previewView.W.onSurfaceRequested.
             */
            10 -> (arg1 as PreviewSurfaceProvider).previewView.W.onSurfaceRequested(arg2 as PreviewSurfaceRequest)
            11 -> {
                val preview = arg1 as TextureViewPreview
                // The request is compared by identity, so a different request object leaves
                // surfaceRequest and surfaceReleaseFuture in place.
                val request = preview.surfaceRequest
                // Only clear the request that has just finished
                if (request != null && request === arg2) {
                    preview.surfaceRequest = null
                    preview.surfaceReleaseFuture = null
                }
                // The pending callback is cancelled whether or not the request matched. It is then
                // cleared, so a later run finds nothing to cancel.
                val pendingCallback = preview.pendingCallback
                if (pendingCallback != null) {
                    pendingCallback.cancelPendingTask()
                    preview.pendingCallback = null
                }
            }
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 189-218 ---
            17 -> {
                val control = arg1 as CameraControlImpl
                // updateSessionConfigSynchronous runs on the calling thread. The id it returns
                // goes into SessionUpdateResolver, whose future is forwarded into the completer in
                // arg2.
                val sessionId = control.updateSessionConfigSynchronous()
                FutureUtils.propagate(true, FutureAdapter.getFuture(SessionUpdateResolver(control, sessionId)), arg2 as FutureCompleter, com.bumptech.glide.c_2.a())
            }
            18 -> {
                // Both remove calls leave their collection unchanged when the entry is absent.
                val sessionCallback = (arg1 as CameraControlImpl).sessionCallback
                val callbacks = sessionCallback.callbacks as HashSet<Any?>
                // The entry leaves both the set and the executor map, which keeps the two in step.
                // A null entry is allowed.
                val entry = arg2 as CaptureCallbackEntry?
                callbacks.remove(entry)
                (sessionCallback.callbackExecutors as ArrayMap<Any?, Any?>).remove(entry)
            }
            19 -> {
                val sessionCallback = arg1 as SessionCaptureCallback
                val completed = HashSet<CaptureResultListener>()
                // A listener that returns true is finished, and one that returns false stays for
                // later results. Example: with three listeners of which one returns true, two
                // remain in the set.
                val listeners = sessionCallback.resultListeners as HashSet<CaptureResultListener>
                // Finished listeners are collected first and removed after the loop, because
                // removing them from the HashSet while iterating would throw
                // ConcurrentModificationException.
                for (listener in listeners) {
                    // Every listener receives the same result from arg2.
                    if (listener.onCaptureResult(arg2 as TotalCaptureResult)) {
                        completed.add(listener)
                    }
                }
                // removeAll is skipped when no listener finished.
                if (!completed.isEmpty()) {
                    listeners.removeAll(completed)
                }
            }
// --- first commit, src/main/java/app/adapter/RunnableTask.kt lines 223-272 ---
            21 -> {
                (arg1 as Surface).release()
                (arg2 as SurfaceTexture).release()
            }
            22 -> {
                val camera = arg1 as CameraImpl
                val meteringRepeating = camera.meteringRepeating
                // The completer receives a Boolean on every path.
                val completer = arg2 as FutureCompleter
                // Without a metering-repeating use case, the completer receives false.
                if (meteringRepeating == null) {
                    completer.set(false)
                } else {
                    // The id derived from the metering-repeating use case is the key looked up in
                    // attachState.
                    val useCaseId = CameraImpl.getUseCaseId(meteringRepeating)
                    completer.set(camera.attachState.isUseCaseAttached(useCaseId))
                }
            }
            23 -> {
                val camera = arg1 as CameraImpl
                val useCaseId = arg2 as String
                // Example: id "x" is logged as "Use case x INACTIVE".
                camera.debugLog("Use case $useCaseId INACTIVE")
                val attached = camera.attachState.attachedUseCases
                // The entry is dropped only when it is also detached. The session config is
                // updated even when the id is unknown.
                if (attached.containsKey(useCaseId)) {
                    // The stored value is cast to UseCaseAttachInfo, so any other type under this
                    // id throws ClassCastException.
                    val info = attached.get(useCaseId) as UseCaseAttachInfo
                    // active is cleared before attached is checked, so an entry that is still
                    // attached stays in the map marked inactive.
                    info.active = false
                    if (!info.attached) {
                        attached.remove(useCaseId)
                    }
                }
                camera.updateCaptureSessionConfig()
            }
            24 -> {
                // Kinds 24 and 26 differ only in the type of source handed to onImageAvailable.
                val source = arg1 as ImageReaderSource
                (arg2 as ImageAvailableListener).onImageAvailable(source)
            }
            25 -> {
                (arg1 as ReleasableNode).release()
                // arg1 is always released, and arg2 is released afterwards only when it is
                // present.
                val next = arg2 as ReleasableNode?
                if (next != null) {
                    next.release()
                }
            }
            26 -> {
                val reader = arg1 as ImageReaderWrapper
                (arg2 as ImageAvailableListener).onImageAvailable(reader)
            }
            /**
             * The request is forwarded unchanged to the listener in arg1.
             */
            27 -> (arg1 as SurfaceRequestListener).onSurfaceRequested(arg2 as PreviewSurfaceRequest)
