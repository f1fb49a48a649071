/*
 * Decodes images from content URIs and builds barcode task names.
 */
package app.util2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.IOException

object ImageInputs {
    /** The picture at uri, decoded. */
    @JvmStatic
    fun fromFilePath(context: Context, uri: Uri): Bitmap =
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?: throw IOException("Cannot decode image $uri")
}

object ComponentNames {
    /** The name a barcode task is known by: the scanning module's name. */
    @JvmStatic
    fun forBarcode(module: String): String = "barcode:$module"
}
