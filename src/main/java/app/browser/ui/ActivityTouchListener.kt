package app.browser.ui

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import com.king.logx.LogX
import com.telrilix.securebrowser.page.LinkageRecyclerViewActivity
import I4.d_2
import K4.a_2
import K4.b_2
import O.m_2
import widget.ClearHandler
import me.toptas.fancyshowcase.FancyShowCaseView
import y.V_2
import y.w
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * kind picks the cast of target: 0 LinkageRecyclerViewActivity, 1 FancyShowCaseView, 2 d_2,
 * anything else ClearHandler. A mismatched target throws ClassCastException.
 */
class ActivityTouchListener(
    private val target: Any,
    private val kind: Int,
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (kind) {
            0 -> {
                val activity = target as LinkageRecyclerViewActivity
                // Any touch turns checkEnabled off, which lets NavScrollListener sync the nav on
                // the next idle state; returning false leaves the event to the view.
                activity.listAdapter.checkEnabled = false
                return false
            }
            1 -> {
                val fancyShowCaseView = target as FancyShowCaseView
                // Only ACTION_DOWN (0) is examined, but every event of this kind is consumed by
                // the final return true.
                if (event.actionMasked == 0) {
                    val props = fancyShowCaseView.w
                    // When props.o is set, props.H must be non-null or !! throws. If the check
                    // passes, the result is the negation of presenter.b for props.I, or false when
                    // props.I is null.
                    if (props.o && fancyShowCaseView.presenter.b(
                            event.x,
                            event.y,
                            props.H!!
                        )
                    ) {
                        val clickableView = props.I
                        return if (clickableView != null) {
                            !fancyShowCaseView.presenter.b(
                                event.x,
                                event.y,
                                clickableView
                            )
                        } else {
                            false
                        }
                    }
                    if (props.n) {
                        fancyShowCaseView.a()
                    }
                }
                return true
            }
            2 -> {
                val manager = target as d_2
                if (event.pointerCount == 1) {
                    when (event.action) {
                        MotionEvent.ACTION_UP -> {
                            // A tap means the pointer went down, stayed under 20 px from the down
                            // point, and lifted within 150 ms. A move of (12, 16) is exactly 20
                            // px, so it clears s.
                            if (manager.s && (manager.r + 150 > System.currentTimeMillis())) {
                                val x = event.x
                                val y = event.y
                                manager.g?.let {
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
                                        LogX.d("startFocusAndMetering: %f, %f", x, y)
                                    }
                                }
                            }
                        }
                        MotionEvent.ACTION_DOWN -> {
                            manager.s = true
                            manager.t = event.x
                            manager.u = event.y
                            manager.r = System.currentTimeMillis()
                        }
                        MotionEvent.ACTION_MOVE -> {
                            val offsetX = manager.t - event.x
                            val offsetY = manager.u - event.y
                            manager.s =
                                sqrt(offsetY * offsetY + offsetX * offsetX) < 20f
                        }
                    }
                }
                // Gesture tracking below runs for every event, after the single-pointer tap
                // handling above.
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
