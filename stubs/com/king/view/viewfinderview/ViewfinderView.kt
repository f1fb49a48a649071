// Stand-in for ViewfinderView (com.king.view.viewfinderview): dims the preview around a square scan
// frame, or marks the found codes' points, which can be tapped to pick one.
package com.king.view.viewfinderview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.hypot
import kotlin.math.min

class ViewfinderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    fun interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var points: List<Point> = emptyList()
    private var listener: OnItemClickListener? = null
    private val pointRadius get() = 12 * resources.displayMetrics.density

    fun isShowPoints(): Boolean = points.isNotEmpty()

    /** Back to the scan frame. */
    fun showScanner() {
        points = emptyList()
        invalidate()
    }

    fun showResultPoints(points: List<Point>) {
        this.points = ArrayList(points)
        invalidate()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        if (isShowPoints()) {
            canvas.drawColor(0x60000000)
            paint.color = Color.GREEN
            points.forEach { canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), pointRadius, paint) }
            return
        }
        // Only the dim mask is drawn, unlike the library, which also draws the frame's border, its
        // corners and a moving laser line, and takes its sizes and colours from XML attributes.
        val size = min(width, height) * 5 / 8
        val frame = Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        paint.color = 0x60000000
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top.toFloat(), paint)
        canvas.drawRect(0f, frame.bottom.toFloat(), width.toFloat(), height.toFloat(), paint)
        canvas.drawRect(0f, frame.top.toFloat(), frame.left.toFloat(), frame.bottom.toFloat(), paint)
        canvas.drawRect(frame.right.toFloat(), frame.top.toFloat(), width.toFloat(), frame.bottom.toFloat(), paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isShowPoints() || event.action != MotionEvent.ACTION_UP) return isShowPoints()
        val hit = points.indexOfFirst { hypot(it.x - event.x, it.y - event.y) <= pointRadius * 2 }
        if (hit >= 0) listener?.onItemClick(hit)
        return true
    }
}
