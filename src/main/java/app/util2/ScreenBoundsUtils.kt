/*
 * Reports whether any point falls outside the screen, using the pixel width and height from the
 * context's display metrics.
 */
package app.util2

import android.content.Context
import android.graphics.Point

fun arePointsOffscreen(context: Context, points: ArrayList<Point>): Boolean
{
    return if (points.none()) false else
    {
        var screenX: Int
        var screenY: Int
        val screenResolution = context.resources.displayMetrics
        for (p in points)
        {
            screenX = p.x; screenY = p.y
            // The edges count as onscreen: on a 1080-pixel-wide screen, x = 1080 passes, while x =
            // 1081 or x = -1 returns true.
            if  (  screenX  < 0 || screenX > screenResolution.widthPixels
               || screenY < 0 || screenY > screenResolution.heightPixels )
            {
                return true
            }
        }
        return false
    }
}
