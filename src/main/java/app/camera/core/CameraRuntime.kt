package app.camera.core

import com.google.common.util.concurrent.ListenableFuture

/** The camera runtime; [initFuture] completes once its initialisation has finished. */
open class CameraRuntime(val initFuture: ListenableFuture<Void?>)
