/*
 * Converts image coordinates to view coordinates.
 */
package logging

import android.graphics.Point

object ScanPointUtils {
    /**
     * Maps (x, y) in an image of imageWidth x imageHeight onto a view of viewWidth x viewHeight.
     * When the image is not stretched to fit, it is scaled by the larger ratio (centre crop) and
     * the overflow is split on both sides.
     */
    @JvmStatic
    fun mapToView(x: Int, y: Int, imageWidth: Int, imageHeight: Int, viewWidth: Int, viewHeight: Int, notFitXy: Boolean): Point {
        val scaleX = viewWidth.toFloat() / imageWidth
        val scaleY = viewHeight.toFloat() / imageHeight
        if (!notFitXy) return Point((x * scaleX).toInt(), (y * scaleY).toInt())
        val scale = maxOf(scaleX, scaleY)
        val offsetX = (imageWidth * scale - viewWidth) / 2
        val offsetY = (imageHeight * scale - viewHeight) / 2
        // For a 1000x500 image in a 500x500 view: scale is 1.0 and offsetX is 250, so (600, 100)
        // maps to (350, 100). Points in the cropped band come out negative or past the view edge,
        // and toInt truncates.
        return Point((x * scale - offsetX).toInt(), (y * scale - offsetY).toInt())
    }
}
