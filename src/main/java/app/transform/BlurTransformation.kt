/*
 * Glide bitmap transformation that shrinks the source by the sampling factor into a pooled bitmap,
 * then blurs that bitmap in place with RenderScript's intrinsic blur. Radius and sampling are
 * capped at 25 once, in init. Both values then feed the disk cache key, equals and hashCode, so
 * two instances with the same settings are treated by Glide as the same transformation.
 */
package app.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.util.Util

class BlurTransformation(
    val context: Context,
    radius: Int,
    sampling: Int,
) : BitmapTransformation() {
    val id = BlurTransformation::class.java.name
    val radius: Int
    val sampling: Int

    /**
     * @param radius  image blur degree (0 - 25)
     * @param sampling image sampling, image reduce by sampling
     */
    init {
        // Only values above 25 are cut, so a radius of 40 becomes 25 and a radius of 10 stays 10.
        this.radius = if (radius > 25) 25 else radius
        this.sampling = if (sampling > 25) 25 else sampling
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // This is string concatenation, so radius 10 and sampling 3 give the class name followed
        // by "1003".
        val data = id + radius * 10 + sampling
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

        // Integer division sets the reduced size: a 400x300 source with sampling 4 gives a 100x75
        // bitmap.
        val result = pool[width / sampling, height / sampling, Bitmap.Config.ARGB_8888]

        val canvas = Canvas(result)
        // Scaling by 1/sampling lets the full-size source, drawn at 0,0, exactly fill the smaller
        // bitmap; the filter flag smooths the reduction.
        canvas.scale((1 / sampling.toFloat()), (1 / sampling.toFloat()))
        val paint = Paint()
        paint.flags = Paint.FILTER_BITMAP_FLAG
        canvas.drawBitmap(toTransform, 0f, 0f, paint)

        val rs = RenderScript.create(context)
        val inputAllocation = Allocation.createFromBitmap(rs, result)
        val outputAllocation = Allocation.createTyped(rs, inputAllocation.type)
        // U8_4 means four 8-bit channels, which matches the ARGB_8888 result. The output is copied
        // back over the input bitmap.
        val blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        blur.setInput(inputAllocation)
        blur.setRadius(radius.toFloat())
        blur.forEach(outputAllocation)
        outputAllocation.copyTo(result)
        rs.destroy()

        return result
    }

    override fun equals(other: Any?) =
        other is BlurTransformation &&
            radius == other.radius &&
            sampling == other.sampling

    /**
     * Chains the id, radius and sampling hashes from the same fields that equals compares.
     */
    override fun hashCode() = Util.hashCode(id.hashCode(), Util.hashCode(radius, Util.hashCode(sampling, 17)))
}
