/*
 * Glide transformation that draws the source through a colour matrix with zero saturation, which
 * removes its colour, into a pooled bitmap of the same size. It takes no parameters. Because of
 * that, its cache key is a fixed string, equals checks only the type, and hashCode is a constant,
 * so Glide treats every instance as interchangeable.
 */
package app.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

class GrayscaleTransformation : BitmapTransformation() {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // This key is constant because nothing configurable changes the output.
        val data = "glide.transformations.GrayscaleTransformation.1"

        messageDigest.update(data.toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?) = other is GrayscaleTransformation

    /**
     * A fixed hash agrees with equals, which holds for any two instances.
     */
    override fun hashCode() = 426331110

    override fun toString() = "GrayscaleTransformation()"

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        val bitmap =
            pool[toTransform.width, toTransform.height, toTransform.config ?: Bitmap.Config.ARGB_8888]

        val canvas = Canvas(bitmap)
        val saturation = ColorMatrix()
        // Saturation 0 turns each pixel's colour into a grey of matching brightness, while alpha
        // is kept.
        saturation.setSaturation(0f)
        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(saturation)
        canvas.drawBitmap(toTransform, 0f, 0f, paint)

        return bitmap
    }
}
