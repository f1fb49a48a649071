// CameraX (camera-core GL processing and SurfaceRequest, camera-camera2 FocusMeteringControl and ZoomControl, camera-lifecycle ProcessCameraProvider, camera-view TextureViewImplementation) and window-insets padding internals inlined by R8 into BrowserListenerHub: its TransformInfoListener, CallbackToFutureAdapter.Resolver (attachCompleter kinds 4, 5, 9, 10, 12, else) and OnApplyWindowInsetsListener bodies.
// Cannot compile: app.camera.*, app.insets.*, LoadCallback/FutureCompleter and com.bumptech.glide.c_2 stand for those libraries' private classes under R8 names, which exist nowhere on the classpath; no app code builds a hub for attachCompleter or onApplyWindowInsets, and kind 3 is built only by the CameraX DefaultSurfaceProcessor code merged into app/adapter/RunnableTask.kt.
// Built class instead: only the item-click kinds (1, 2, else), the proxy Authenticator, the result callback and the history-dialog listener remain; the real CameraX on the classpath does the camera work.
// --- first commit, src/main/java/app/browser/BrowserListenerHub.kt lines 4-4 ---
import app.adapter.DeferredTask
// --- first commit, src/main/java/app/browser/BrowserListenerHub.kt lines 14-14 ---
import app.util2.CameraLog
// --- first commit, src/main/java/app/browser/BrowserListenerHub.kt lines 18-39 ---
import app.camera.ImmutableZoomState
import app.camera.camera2.FocusControl
import app.camera.config.InitContext
import app.camera.core.CameraRuntime
import app.camera.core.InitTask
import app.camera.core.MeteringAction
import app.camera.core.PreviewSurfaceRequest
import app.camera.core.TransformInfo
import app.camera.core.TransformInfoListener
import app.camera.executor.CameraExecutor
import app.camera.futures.ChainedFuture
import app.camera.futures.FutureUtils
import app.camera.lifecycle.AsyncStep
import app.camera.lifecycle.CameraProviderImpl
import app.camera.opengl.GlChecks
import app.camera.opengl.TextureInputFormat
import app.camera.processing.CompleterCallback
import app.camera.processing.SurfaceProcessorImpl
import app.camera.view.TextureViewPreview
import app.camera.view.ZoomController
import app.insets.InsetsApplier
import app.insets.InsetsState
// --- first commit, src/main/java/app/browser/BrowserListenerHub.kt lines 44-44 ---
import app.showcase.CallbackAdapter
// --- first commit, src/main/java/app/browser/BrowserListenerHub.kt lines 55-56 ---
import android.os.SystemClock
import android.view.Surface
// --- first commit, src/main/java/app/browser/BrowserListenerHub.kt lines 58-60 ---
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import java.util.concurrent.atomic.AtomicReference
// --- first commit, src/main/java/app/browser/BrowserListenerHub.kt lines 82-84 ---
    TransformInfoListener,
    LoadCallback,
    OnApplyWindowInsetsListener,
// --- first commit, src/main/java/app/browser/BrowserListenerHub.kt lines 767-1047 ---
    override fun onFrameAvailable(
        request: TransformInfo
    ) {

        // Both casts run on every frame: owner must be a SurfaceProcessorImpl and extra a
        // PreviewSurfaceRequest, or ClassCastException is thrown.
        val surfaceOutput =
            owner as SurfaceProcessorImpl

        // The YUV input path is used only when the stream is HDR and the frame carries a camera
        // transform. Either condition missing falls back to DEFAULT.
        val format =
            if (
                (extra as PreviewSurfaceRequest)
                    .dynamicRange
                    .isHdr() &&
                request.hasCameraTransform
            ) {

                // Because of &&, the camera-transform flag is read only for HDR; an HDR frame
                // without a transform, or any SDR frame, gets DEFAULT.
                TextureInputFormat.YUV

            } else {

                TextureInputFormat.DEFAULT
            }

        // The renderer is read from the processor on each frame, so every check below applies to
        // that processor's renderer.
        val renderer =
            surfaceOutput.renderer

        // Both checks run before renderer state is touched; input format and texture must only
        // change on the GL thread.
        GlChecks.checkInitialized(
            renderer.initialized,
            true
        )

        GlChecks.checkGlThread(
            renderer.glThread
        )

        // The external texture is re-activated only when the format actually changes, not on every
        // frame.
        if (
            renderer.inputFormat !=
            format
        ) {

            // The format is stored before activation, and activation reuses the renderer's
            // existing externalTextureId.
            renderer.inputFormat =
                format

            renderer
                .activateExternalTexture(
                    renderer.externalTextureId
                )
        }
    }


    /**
     * The label each kind returns becomes attachCompleter's result; the work itself is only
     * started here.
     */
    override fun attachCompleter(
        completer: FutureCompleter
    ): Any {

        // extra and owner are read once; each kind casts them to the types it needs, so a kind
        // built with other types throws ClassCastException.
        val provider =
            extra

        val screen =
            owner

        // Each kind starts its work and returns a short label naming the operation.
        return when (kind) {


            4 -> {

                // The bare casts smart-cast screen and provider for the rest of this branch.
                screen as CameraProviderImpl

                provider as CameraRuntime

                // Under the provider lock, initialisation is chained after shutdownFuture, so a
                // new init starts only once any earlier shutdown has finished.
                synchronized(
                    screen.lock
                ) {

                    // AsyncStep wraps a kind-2 CallbackAdapter around the runtime; both this
                    // chained step and the callback below run on the executor returned by
                    // com.bumptech.glide.c_2.a().
                    val initialized =
                        FutureUtils.transformAsync(
                            ChainedFuture.from(
                                screen.shutdownFuture
                            ),
                            AsyncStep(
                                CallbackAdapter(
                                    provider,
                                    2
                                ),
                                0
                            ),
                            com.bumptech.glide
                                .c_2
                                .a()
                        )

                    // The completer is settled by the callback when the chained initialisation
                    // succeeds or fails.
                    FutureUtils.addCallback(
                        initialized,
                        BrowserHolder(
                            26,
                            completer,
                            provider
                        ),
                        com.bumptech.glide
                            .c_2
                            .a()
                    )
                }

                "ProcessCameraProvider-initializeCameraX"
            }


            // Kind 5 logs under the TextureViewImpl tag before touching the request.
            5 -> {

                screen as TextureViewPreview

                CameraLog.debug(
                    "TextureViewImpl"
                )

                // The request is read once for provideSurface, while the returned label reads
                // screen.surfaceRequest again when the label is built.
                val request =
                    screen.surfaceRequest

                // The surface callback uses the same com.bumptech.glide.c_2.a() executor as kind
                // 4.
                val executor =
                    com.bumptech.glide
                        .c_2
                        .a()

                val callback =
                    CompleterCallback(
                        completer,
                        2
                    )

                // Here provider is the Surface, not a runtime, so kind 5 must be created with a
                // Surface as extra.
                val surface =
                    provider as Surface

                // The surface and completion callback go to the request, and the completer is
                // settled from CompleterCallback on the given executor.
                request.provideSurface(
                    surface,
                    executor,
                    callback
                )

                "provideSurface[" +
                        "request=${screen.surfaceRequest} " +
                        "surface=$surface" +
                        "]"
            }


            // Kinds 9 and 10 share one shape: they wrap the control, the completer and the value
            // in a DeferredTask and hand it to the control's executor.
            9 -> {

                screen as FocusControl

                val action =
                    provider as MeteringAction

                // DeferredTask kind 10 carries the control, the completer and the metering action;
                // the completer goes to the task and is not settled in this method.
                val future =
                    DeferredTask(
                        screen,
                        completer,
                        action,
                        10
                    )

                // The focus and metering work runs on the control's executor, not on the calling
                // thread.
                screen.executor
                    .execute(future)

                "startFocusAndMetering"
            }


            10 -> {

                screen as ZoomController

                // provider must be an ImmutableZoomState, and it goes into the task unchanged.
                val zoomState =
                    provider as ImmutableZoomState

                // The zoom path uses DeferredTask kind 11, and its executor is cast to
                // CameraExecutor before execute, unlike kind 9, which calls the control's executor
                // as typed.
                val future =
                    DeferredTask(
                        screen,
                        completer,
                        zoomState,
                        11
                    )

                (screen.executor
                        as CameraExecutor)
                    .execute(future)

                "setZoomRatio"
            }


            12 -> {

                screen as CameraRuntime

                // The start time is taken before the task is queued, so anything derived from it
                // includes time spent waiting on the executor.
                val start =
                    SystemClock.elapsedRealtime()

                // extra must be an InitContext; the runtime's own cameraExecutor both receives the
                // task and is passed into it.
                val context =
                    provider as InitContext

                val executor =
                    screen.cameraExecutor

                // InitTask takes kind 1, the completer and the start time, so the completer is
                // left to the task and this method only returns the label.
                val future =
                    InitTask(
                        screen,
                        context,
                        executor,
                        1,
                        completer,
                        start
                    )

                // The method returns its label right after execute, without waiting on the result.
                executor.execute(future)

                "CameraX initInternal"
            }


            else -> {

                // The AtomicReference cast is unchecked, so any AtomicReference passes it
                // regardless of its type argument.
                screen as PreviewSurfaceRequest

                val tag =
                    provider
                            as AtomicReference<Any>

                // The completer is kept in the shared reference, so whoever holds the same
                // AtomicReference can complete it later.
                tag.set(completer)

                "SurfaceRequest-surface-recreation(" +
                        "${screen.hashCode()})"
            }
        }
    }


    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {

        // owner must be an InsetsApplier and, when not consumed, extra must be an InsetsState; for
        // a consumed applier, extra is never read or cast.
        val holder =
            owner as InsetsApplier

        // Once the applier is marked consumed, nothing more is applied; extra must be an
        // InsetsState.
        if (!holder.consumed) {

            val padding =
                extra as InsetsState

            // On each call, applyInsets receives a new InsetsState constructed from the stored
            // one, not the stored instance itself.
            holder.applyInsets(
                insets,
                InsetsState(
                    padding
                )
            )
        }

        // The insets are returned unchanged in both paths, so child views still receive them.
        return insets
    }
