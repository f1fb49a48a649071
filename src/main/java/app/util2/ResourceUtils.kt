/*
 * Loads drawables through AppCompat, which also inflates vector drawables on older platform
 * versions.
 */
package app.util2

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

object ResourceUtils {
    @JvmStatic fun getDrawable(context: Context, id: Int): Drawable? = AppCompatResources.getDrawable(context, id)
}
