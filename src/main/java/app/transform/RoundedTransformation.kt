/*
 * Glide bitmap transformation that paints the source into a pooled ARGB_8888 bitmap through a
 * clamped BitmapShader, so the image appears only where shapes are drawn. The chosen CornerType
 * decides which corners are rounded. Round rectangles one diameter across supply the curved
 * corners, and plain rectangles fill the remaining area with square corners. The cache key, equals
 * and hashCode are all derived from radius, diameter and cornerType, so instances with the same
 * values are treated as the same transformation.
 */
package app.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.Key
import drawable.options.CornerType
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest

class RoundedTransformation(val radius:Int,val cornerType:CornerType) : BitmapTransformation() {

    /**
     * Side length of the square that holds one corner's quarter-circle.
     */
    private val diameter = radius * 2

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Fields are concatenated without separators. For radius 8, "8", "16" and "0" are
        // appended, followed by the cornerType's string form.
        val key ="glide.transformations.RoundedCornersTransformation.1" + radius + diameter + 0 + cornerType
        messageDigest.update(key.toByteArray(Key.CHARSET))
    }

    /**
     * outWidth and outHeight are not read, so the result always has the source bitmap's size.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height: Int = toTransform.height
        val bitmap = pool.get(width,height,Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(true)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.setAntiAlias(true)
        // CLAMP tiling with the shader's default matrix maps each canvas pixel to the same source
        // pixel, so each shape below reveals that part of the image.
        paint.setShader(BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP))
        val right = width - 0.0f
        val bottom = height - 0.0f
        val diameterF =  diameter.toFloat()
        val radiusF = radius.toFloat()
        when(cornerType){
            CornerType.ALL->{
                canvas.drawRoundRect(RectF(0.0f, 0.0f, right, bottom),radiusF,radiusF,paint)
            }
            // A diameter-sized round rect curves the top-left corner. The two rects then cover the
            // left strip below the radius and everything to the right of the radius, so only that
            // one corner stays curved.
            CornerType.TOP_LEFT->{
                canvas.drawRoundRect(RectF(0.0f, 0.0f, diameterF, diameterF),radiusF,radiusF,paint)
                canvas.drawRect(RectF(0.0f, radiusF, radiusF, bottom),paint)
                canvas.drawRect(RectF(radiusF, 0.0f, right, bottom),paint)
            }
            CornerType.TOP_RIGHT->{
                canvas.drawRoundRect(RectF(right - diameterF, 0.0f, right, diameterF),radiusF,radiusF,paint)
                canvas.drawRect(RectF(0.0f, 0.0f, right - radiusF, bottom),paint)
                canvas.drawRect(RectF(right - radiusF, radiusF, right, bottom),paint)
            }
            // The left strip here is diameter wide and stops at bottom minus radius, overlapping
            // the round rect. This leaves only the bottom-left quarter outside the curve
            // uncovered.
            CornerType.BOTTOM_LEFT->{
                canvas.drawRoundRect(RectF(0.0f, bottom - diameterF, diameterF, bottom),radiusF,radiusF,paint)
                canvas.drawRect(RectF(0.0f, 0.0f, diameterF, bottom - radiusF),paint)
                canvas.drawRect(RectF(radiusF, 0.0f, right, bottom),paint)
            }
            CornerType.BOTTOM_RIGHT->{
                canvas.drawRoundRect(RectF(right - diameterF, bottom - diameterF, right, bottom),radiusF,radiusF,paint)
                canvas.drawRect(RectF(0.0f, 0.0f, right - radiusF, bottom),paint)
                canvas.drawRect(RectF(right - radiusF, 0.0f, right, bottom - radiusF),paint)
            }
            // A full-width round rect of diameter height curves both top corners. The rect
            // starting at radius then squares off that band's lower corners.
            CornerType.TOP->{
                canvas.drawRoundRect(RectF(0.0f, 0.0f, right, diameterF),radiusF,radiusF,paint)
                canvas.drawRect(RectF(0.0f,radiusF,right,bottom),paint)
            }
            CornerType.BOTTOM->{
                canvas.drawRoundRect(RectF(0.0f, bottom - diameterF, right, bottom),radiusF,radiusF,paint)
                canvas.drawRect(RectF(0.0f,0.0f,right,bottom - radiusF),paint)
            }
            CornerType.LEFT->{
                canvas.drawRoundRect(RectF(0.0f, 0.0f, diameterF, bottom),radiusF,radiusF,paint)
                canvas.drawRect(RectF(radiusF,0.0f,right,bottom),paint)
            }
            CornerType.RIGHT->{
                canvas.drawRoundRect(RectF(right - diameterF, 0.0f, right, bottom),radiusF,radiusF,paint)
                canvas.drawRect(RectF(0.0f,0.0f,right - radiusF,bottom),paint)
            }
            // OTHER_ variants round every corner except the named one. Here a bottom band and a
            // right band are round rects, and the rect reaching right minus radius and bottom
            // minus radius keeps the top-left corner square.
            CornerType.OTHER_TOP_LEFT->{
                canvas.drawRoundRect(RectF(0.0f, bottom - diameterF, right, bottom),radiusF,radiusF,paint)
                canvas.drawRoundRect(RectF(right - diameterF, 0.0f, right, bottom),radiusF,radiusF,paint)
                canvas.drawRect(RectF(0.0f,0.0f,right - radiusF,bottom - radiusF),paint)
            }
            CornerType.OTHER_TOP_RIGHT->{
                canvas.drawRoundRect(RectF(0.0f, 0.0f, diameterF, bottom),radiusF,radiusF,paint)
                canvas.drawRoundRect(RectF(0.0f, bottom - diameterF, right, bottom),radiusF,radiusF,paint)
                canvas.drawRect(RectF(radiusF,0.0f,right,bottom - radiusF),paint)
            }
            CornerType.OTHER_BOTTOM_LEFT->{
                canvas.drawRoundRect(RectF(0.0f, 0.0f, right, diameterF),radiusF,radiusF,paint)
                canvas.drawRoundRect(RectF(right - diameterF, 0.0f, right, bottom),radiusF,radiusF,paint)
                canvas.drawRect(RectF(0.0f,radiusF,right - radiusF,bottom),paint)
            }
            CornerType.OTHER_BOTTOM_RIGHT->{
                canvas.drawRoundRect(RectF(0.0f, 0.0f, right, diameterF),radiusF,radiusF,paint)
                canvas.drawRoundRect(RectF(0.0f, 0.0f, diameterF, bottom),radiusF,radiusF,paint)
                canvas.drawRect(RectF(radiusF,radiusF,right,bottom),paint)
            }
            // Two diameter squares curve the top-left and bottom-right corners, while the two
            // rects fill in the bottom-left and top-right corners square.
            CornerType.DIAGONAL_FROM_TOP_LEFT->{
                canvas.drawRoundRect(RectF(0.0f, 0.0f, diameterF, diameterF),radiusF,radiusF,paint)
                canvas.drawRoundRect(RectF(right - diameterF, bottom - diameterF, right, bottom),radiusF,radiusF,paint)
                canvas.drawRect(RectF(0.0f, radiusF, right - diameterF, bottom),paint)
                canvas.drawRect(RectF(diameterF, 0.0f, right, bottom - radiusF),paint)
            }
            CornerType.DIAGONAL_FROM_TOP_RIGHT->{
                canvas.drawRoundRect(RectF(right - diameterF, 0.0f, right, diameterF),radiusF,radiusF,paint)
                canvas.drawRoundRect(RectF(0.0f, bottom - diameterF, diameterF, bottom),radiusF,radiusF,paint)
                canvas.drawRect(RectF(0.0f,0.0f,right - radiusF,bottom - radiusF),paint)
                canvas.drawRect(RectF(radiusF,radiusF,right,bottom),paint)
            }
            else->{
                canvas.drawRoundRect(RectF(0.0f, 0.0f, right, bottom),radiusF,radiusF,paint)
            }
        }

        return bitmap
    }

    /**
     * Diameter is always twice radius, so comparing it adds nothing beyond the radius check.
     */
    override fun equals(other: Any?): Boolean {
        return other is RoundedTransformation
                && other.radius == radius
                && other.diameter == diameter
                && other.cornerType == cornerType
    }

    override fun hashCode(): Int {
        // Combines radius, diameter and the enum ordinal with fixed weights. For example, radius 8
        // with ordinal 0 gives 80000 - 995326102 + 16000 = -995230102.
        return radius * 10000 - 995326102 + diameter * 1000 + cornerType.ordinal * 10
    }

    override fun toString(): String {
        // Margin is always reported as 0, matching the 0 placed in the cache key.
        return "RoundedTransformation(radius=$radius, margin=0, diameter=$diameter, cornerType=${cornerType.name})"
    }
}
