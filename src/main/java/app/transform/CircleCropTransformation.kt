/*
 * Glide transformation that cuts a centred square from the source and paints it as a filled circle
 * through a bitmap shader. It then strokes a border ring of the given colour over the circle's
 * edge. The border width is the given size times the system display density, set on borderPaint in
 * init. That same width also goes into the disk cache key.
 */
package app.transform

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.min
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

class CircleCropTransformation(
    size: Int,
    color: Int,
) : BitmapTransformation() {
    val id = CircleCropTransformation::class.java.name

    val borderPaint = Paint()
    val borderWidth: Float =
        Resources.getSystem().displayMetrics.density * size

    init {
        borderPaint.isDither = true
        borderPaint.isAntiAlias = true
        borderPaint.color = color
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = borderWidth
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        val data = id + borderWidth * 10 + "_" + borderPaint.color
        messageDigest.update(data.toByteArray(Key.CHARSET))
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        val size = min(toTransform.width, toTransform.height)
        // For a 200x150 source with a 6px border, size is 150 and r is 147. The crop then starts
        // at offsets (200-147)/2=26 and (150-147)/2=1.
        val r = (size - borderWidth / 2).toInt()
        val squareBitmap =
            Bitmap.createBitmap(
                toTransform,
                (toTransform.width - r) / 2,
                (toTransform.height - r) / 2,
                r,
                r,
            )
        // When the pool returns null, a new r-by-r bitmap is allocated instead.
        val result = pool[r, r, Bitmap.Config.ARGB_8888] ?: Bitmap.createBitmap(r, r, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint()
        // The square and the result are both r by r, so the shader maps pixels one to one.
        paint.shader = BitmapShader(squareBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val radius = r / 2f
        canvas.drawCircle(radius, radius, radius, paint)
        // With r 147 and a 6px border, the fill has radius 73.5 and the ring is centred at 70.5.
        // The ring therefore spans 67.5 to 73.5 and stays inside the disc.
        canvas.drawCircle(radius, radius, radius - borderWidth / 2, borderPaint)
        return result
    }
}
