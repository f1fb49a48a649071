/*
 * Glide transformation that copies the source into a same-size pooled bitmap and strokes a
 * rectangular border around its edge. The stroke width is the given size scaled by the system
 * display density. It is set once on the shared paint in init and is reused by both transform and
 * the cache key.
 */
package app.transform

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

class BorderTransformation(
    size: Int,
    color: Int,
) : BitmapTransformation() {
    val id = BorderTransformation::class.java.name

    val paint = Paint()
    /**
     * For example, size 2 on a density-3.0 display gives a 6px stroke.
     */
    val strokeWidth: Float =
        Resources.getSystem().displayMetrics.density * size

    init {
        paint.isDither = true
        paint.isAntiAlias = true
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // With a 6px stroke this appends "60.0", then "_" and the colour, to the class name.
        val data = id + strokeWidth * 10 + "_" + paint.color
        messageDigest.update(data.toByteArray(Key.CHARSET))
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        val width = toTransform.width
        val height = toTransform.height

        val result = pool[width, height, Bitmap.Config.ARGB_8888]

        val canvas = Canvas(result)
        val paint = Paint()
        // The destination Rect matches the source's own size, so the source is copied at 1:1.
        canvas.drawBitmap(toTransform, null, Rect(0, 0, width, height), paint)
        paint.isAntiAlias = true
        // A stroke is centred on its path, so insetting by half keeps all of it inside. With a 6px
        // stroke on 100x80, the path runs from 3 to 97 and from 3 to 77.
        canvas.drawRect(
            strokeWidth / 2,
            strokeWidth / 2,
            width - strokeWidth / 2,
            height - strokeWidth / 2,
            this.paint,
        )

        return result
    }
}
