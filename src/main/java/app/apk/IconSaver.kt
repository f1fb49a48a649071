/*
 * Renders an app icon drawable to a PNG named after the package under filesDir/apkicon, returning
 * the file, or null when any exception is thrown.
 */
package app.apk

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.io.File
import java.io.FileOutputStream

fun saveIcon(packageName: String, context: Context, icon: Drawable): File? {
    try {
        // Appends ".png" unless the name already ends with it in any case, so "com.example"
        // becomes "com.example.png".
        val fileName = if (!packageName.endsWith(".png", true)) {
            "$packageName.png"
        } else packageName
        val dir = File(context.filesDir, "apkicon")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val target = File(dir.absolutePath, fileName)

        val sdkVersion = android.os.Build.VERSION.SDK_INT
        // From API 26 on, adaptive icons are drawn onto a new bitmap of their intrinsic size.
        // Other drawables are cast to BitmapDrawable, and any other type throws, which the catch
        // turns into null.
        val bitmap  = if (sdkVersion >= android.os.Build.VERSION_CODES.O && icon is AdaptiveIconDrawable) {
            val bitmap = Bitmap.createBitmap(
                icon.intrinsicWidth,
                icon.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            icon.setBounds(
                0,
                0,
                canvas.width,
                canvas.height
            )
            icon.draw(canvas)
            bitmap
        } else {
            (icon as BitmapDrawable).bitmap
        }
        FileOutputStream(target).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return target
    }catch (e: Exception) {
        return null
    }
}
