// CameraX internals inlined by R8 into ActivityTouchListener kind 2 (CameraScanController, obfuscated I4.d_2): the preview's MeteringPointFactory transform and FocusMeteringAction building, and camera-view's ZoomGestureDetector (pinch/stylus scale tracking) feeding its zoom sink.
// Cannot compile: O.m_2, y.V_2, y.w, K4.a_2, K4.b_2, I4.d_2 and the one-letter fields (camera.v.b0.b.n, tracker a..m) are R8's names for private CameraX members that exist nowhere on the classpath.
// Built class instead: tap-to-focus calls previewView.meteringPointFactory.createPoint + FocusMeteringAction.Builder + CameraControl.startFocusAndMetering; pinch zoom uses android.view.ScaleGestureDetector and CameraControl.setZoomRatio.
// --- first commit, src/main/java/app/browser/ui/ActivityTouchListener.kt lines 3-3 ---
import android.graphics.PointF
// --- first commit, src/main/java/app/browser/ui/ActivityTouchListener.kt lines 8-11 ---
import I4.d_2
import K4.a_2
import K4.b_2
import O.m_2
// --- first commit, src/main/java/app/browser/ui/ActivityTouchListener.kt lines 14-18 ---
import y.V_2
import y.w
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.roundToInt
// --- first commit, src/main/java/app/browser/ui/ActivityTouchListener.kt lines 82-104 ---
                                    val factory = manager.c.meteringPointFactory
                                    val pointFactory = factory as m_2
                                    val coords = floatArrayOf(x, y)
                                    var point: PointF? = null
                                    // Map view coordinates through the factory's transform, if any
                                    synchronized(pointFactory) {
                                        val matrix = pointFactory.d
                                        if (matrix == null) {
                                            point = m_2.e
                                        } else {
                                            matrix.mapPoints(coords)
                                        }
                                    }
                                    val logicalPoint = point ?: PointF(coords[0], coords[1])
                                    val aspect = factory.a
                                    val point2 = V_2()
                                    point2.a = logicalPoint.x
                                    point2.b = logicalPoint.y
                                    point2.c = 0.15F
                                    point2.d = aspect
                                    val action = w(w(point2))
                                    if (it.v.b0.b.n(action)) {
                                        it.v.a0.c(action)
// --- first commit, src/main/java/app/browser/ui/ActivityTouchListener.kt lines 126-256 ---
                val tracker = manager.e
                event.eventTime
                val actionMasked = event.actionMasked
                if (tracker.c) {
                    tracker.l.onTouchEvent(event)
                }
                val pointerCount = event.pointerCount
                val mousePress = (event.buttonState and MotionEvent.BUTTON_STYLUS_PRIMARY) != 0
                // Hold mode (k == 2) ends once the stylus primary button is released.
                val holdScaleEnabled = tracker.k == 2 && !mousePress
                val triggered =
                    actionMasked == MotionEvent.ACTION_UP ||
                            actionMasked == MotionEvent.ACTION_CANCEL ||
                            holdScaleEnabled
                val sink = tracker.b
                // A down, up, cancel or button release ends any running scale (sink gets a_2) and
                // resets state. Up, cancel and release then stop here.
                if ((actionMasked == MotionEvent.ACTION_DOWN) || triggered) {
                    if (tracker.g) {
                        tracker.a()
                        sink.b(a_2())
                        tracker.g = false
                        tracker.h = 0f
                        tracker.k = 0
                    } else if (tracker.b() && triggered) {
                        tracker.g = false
                        tracker.h = 0f
                        tracker.k = 0
                    }
                    if (triggered) {
                        return true
                    }
                }

                // Stylus button held: scale around the anchored touch point
                if (!tracker.g && tracker.d && !tracker.b() && !triggered && mousePress) {
                    tracker.i = event.x
                    tracker.j = event.y
                    tracker.k = 2
                    tracker.h = 0f
                }

                val configChanged = actionMasked == MotionEvent.ACTION_DOWN ||
                        actionMasked == MotionEvent.ACTION_POINTER_UP ||
                        actionMasked == MotionEvent.ACTION_POINTER_DOWN ||
                        holdScaleEnabled
                val pointerUp = actionMasked == MotionEvent.ACTION_POINTER_UP
                // On ACTION_POINTER_UP the lifting pointer is left out. With three pointers and
                // index 1 lifting, focus is the mean of indices 0 and 2, divided by 2.
                val skipIndex = if (pointerUp) event.actionIndex else -1
                val sumCount = if (pointerUp) pointerCount - 1 else pointerCount

                val focusX: Float
                val focusY: Float
                if (tracker.b()) {
                    // In hold mode focus stays at the anchor; m records whether the pointer is
                    // above it.
                    focusX = tracker.i
                    focusY = tracker.j
                    tracker.m = event.y < focusY
                } else {
                    var sumX = 0f
                    var sumY = 0f
                    for (i in 0 until pointerCount) {
                        if (skipIndex != i) {
                            sumX += event.getX(i)
                            sumY += event.getY(i)
                        }
                    }
                    focusY = sumY / sumCount
                    focusX = sumX / sumCount
                }
                var devSumX = 0f
                var devSumY = 0f
                for (i in 0 until pointerCount) {
                    if (skipIndex != i) {
                        devSumX += abs(event.getX(i) - focusX)
                        devSumY += abs(event.getY(i) - focusY)
                    }
                }
                // Span is twice the mean distance from focus. Fingers at x 100 and 300 give focus
                // 200 and deviations 100 each, so span 200, their distance. Hold mode keeps only
                // the vertical span.
                val spanXRaw = (devSumX / sumCount) * 2
                var span = (devSumY / sumCount) * 2
                if (!tracker.b()) {
                    span = hypot(spanXRaw, span)
                }

                val prevScaling = tracker.g
                focusX.roundToInt()
                focusY.roundToInt()
                // A pointer added or removed mid-scale ends the scale, with h set to the new span
                // as baseline.
                if (!tracker.b() && tracker.g && (span < 0 || configChanged)) {
                    tracker.a()
                    sink.b(a_2())
                    tracker.g = false
                    tracker.h = span
                }

                if (configChanged) {
                    // Resetting e, f and h to the new span keeps the pointer change from counting
                    // as a jump on the next move.
                    tracker.e = span
                    tracker.f = span
                    tracker.h = span
                }

                val touchSlop = tracker.a
                val spanThreshold = if (tracker.b()) touchSlop else 0
                // A scale starts when span drifts more than touchSlop from h, or at once if one
                // just ended, so it carries on. Hold mode also needs span of at least touchSlop.
                if (!tracker.g && span >= spanThreshold &&
                    (prevScaling || abs(span - tracker.h) > touchSlop)
                ) {
                    tracker.e = span
                    tracker.f = span
                    sink.b(a_2())
                    tracker.g = true
                }
                // Only moves emit b_2 updates; f then takes e so the next move compares against
                // this span.
                if (actionMasked == MotionEvent.ACTION_MOVE) {
                    tracker.e = span
                    if (tracker.g) {
                        val scale = tracker.a()
                        sink.b(b_2(scale))
                    }
                    tracker.f = tracker.e
                }
