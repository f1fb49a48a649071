package app.listener

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer

/** Holds the completer of a surface's pending future until the surface is ready. */
class SurfaceFutureHolder {
    var completer: Completer<Any?>? = null
}

/** Holds the completer that finishes once a surface output is closed. */
class SurfaceOutputHolder {
    var closeCompleter: Completer<Any?>? = null
}
