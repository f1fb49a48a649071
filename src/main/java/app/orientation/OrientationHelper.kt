package app.orientation

import android.content.Context
import android.view.OrientationEventListener
import app.scan3.ResponseHeaderInterceptor

/** Follows the device orientation while enabled and hands each change to the listener. */
class OrientationHelper(context: Context, val listener: ResponseHeaderInterceptor) : OrientationEventListener(context) {
    override fun onOrientationChanged(orientation: Int) {
        listener.onOrientationChanged(orientation)
    }
}
