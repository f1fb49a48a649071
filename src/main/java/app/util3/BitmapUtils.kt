/*
 * Decodes the image behind a content Uri into a Bitmap, choosing the decoder by Android version.
 */
package app.util3

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import java.io.IOException

@Throws(IOException::class)
fun Context.loadBitmap(uri: Uri): Bitmap {

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val source = ImageDecoder.createSource(contentResolver, uri)
        val bitmap = ImageDecoder.decodeBitmap(source)
        // ImageDecoder returns an immutable bitmap by default, so it is copied as a mutable
        // ARGB_8888 bitmap that can be edited.
        bitmap.copy(Bitmap.Config.ARGB_8888, true)
    } else {
        MediaStore.Images.Media.getBitmap(contentResolver, uri)
    }
}
