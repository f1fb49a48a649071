/*
 * Decodes Base64 text into a file once, returning an existing file untouched.
 */
package app.apk

import android.util.Base64
import java.io.File

suspend fun writeBase64File(dir: File, fileName: String, fileContent: String): File {
    val targetFile = File(dir, fileName)
    if (targetFile.exists()) return targetFile
    // Text before the first comma is dropped.
    val bytes = Base64.decode(fileContent.substringAfter(","), Base64.DEFAULT)
    targetFile.outputStream().use {
        it.write(bytes)
        it.flush()
    }
    return targetFile
}
