package app.browser.ui

import android.view.MotionEvent
import android.view.View
import com.king.logx.LogX
import com.telrilix.securebrowser.page.LinkageRecyclerViewActivity
import android.view.ScaleGestureDetector
import androidx.camera.core.FocusMeteringAction
import app.scan3.CameraScanController
import widget.ClearHandler
import kotlin.math.sqrt

/**
 * kind picks the cast of target: 0 LinkageRecyclerViewActivity, 2 CameraScanController,
 * anything else ClearHandler. A mismatched target throws ClassCastException.
 */
class ActivityTouchListener(
    private val target: Any,
    private val kind: Int,
) : View.OnTouchListener {
    private var zoomDetector: ScaleGestureDetector? = null

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (kind) {
            0 -> {
                val activity = target as LinkageRecyclerViewActivity
                // Any touch turns checkEnabled off, which lets NavScrollListener sync the nav on
                // the next idle state; returning false leaves the event to the view.
                activity.listAdapter.value.checkEnabled = false
                return false
            }
            2 -> {
                val manager = target as CameraScanController
                if (event.pointerCount == 1) {
                    when (event.action) {
                        MotionEvent.ACTION_UP -> {
                            // A tap means the pointer went down, stayed under 20 px from the down
                            // point, and lifted within 150 ms. A move of (12, 16) is exactly 20
                            // px, so it clears torchEnabledFlag.
                            if (manager.torchEnabledFlag && (manager.lastEventTime + 150 > System.currentTimeMillis())) {
                                val x = event.x
                                val y = event.y
                                manager.camera?.let {
                                    // Map view coordinates through the preview's metering point
                                    // factory; the metering area is 15% of the preview.
                                    val point = manager.previewView.meteringPointFactory.createPoint(x, y, 0.15F)
                                    val action = FocusMeteringAction.Builder(point).build()
                                    if (it.cameraInfo.isFocusMeteringSupported(action)) {
                                        it.cameraControl.startFocusAndMetering(action)
                                        LogX.d("startFocusAndMetering: %f, %f", x, y)
                                    }
                                }
                            }
                        }
                        MotionEvent.ACTION_DOWN -> {
                            manager.torchEnabledFlag = true
                            manager.lastX = event.x
                            manager.lastY = event.y
                            manager.lastEventTime = System.currentTimeMillis()
                        }
                        MotionEvent.ACTION_MOVE -> {
                            val offsetX = manager.lastX - event.x
                            val offsetY = manager.lastY - event.y
                            manager.torchEnabledFlag =
                                sqrt(offsetY * offsetY + offsetX * offsetX) < 20f
                        }
                    }
                }
                // Gesture tracking below runs for every event, after the single-pointer tap
                // handling above.
                // Pinch zoom: the camera's zoom ratio is multiplied by each move's scale factor.
                val detector = zoomDetector ?: ScaleGestureDetector(view.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    override fun onScale(detector: ScaleGestureDetector): Boolean {
                        val camera = manager.camera ?: return false
                        val zoom = camera.cameraInfo.zoomState.value ?: return false
                        val ratio = (zoom.zoomRatio * detector.scaleFactor).coerceIn(zoom.minZoomRatio, zoom.maxZoomRatio)
                        camera.cameraControl.setZoomRatio(ratio)
                        return true
                    }
                }).also { zoomDetector = it }
                detector.onTouchEvent(event)
                return true
            }
            else -> {
                val manager = target as ClearHandler
                if (event.action == MotionEvent.ACTION_UP) {
                    // A gap over 300 ms, or a negative one after a clock change, clears tapPending
                    // before handleTap runs.
                    val timeOffset = System.currentTimeMillis() - manager.lastTapTime
                    // A tap outside the 300 ms window starts a new sequence.
                    if (timeOffset < 0 || timeOffset > 300) {
                        manager.tapPending = false
                    }
                    manager.handleTap()
                    manager.tapPending = true
                    manager.lastTapTime = System.currentTimeMillis()
                }
            }
        }
        return false
    }
}
