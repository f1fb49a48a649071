/*
 * Number and byte helpers: rounding to two decimals, AES/CBC decryption, and a readable file size
 * built on that rounding.
 */
package app.util2

import java.math.BigDecimal
import java.math.RoundingMode
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

fun Double.roundTo2(): Double {
    // Going through toString keeps the printed decimal, so 1.005 rounds to 1.01 rather than the
    // 1.00 its binary value would give.
    return BigDecimal(toString()).setScale(2, RoundingMode.HALF_UP).toDouble()
}

fun ByteArray.aesDecrypt(key: String, iv: String): ByteArray {
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    // The key must come to 16, 24 or 32 UTF-8 bytes and the IV to 16, or init throws.
    val keySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
    val ivSpec = IvParameterSpec(iv.toByteArray(Charsets.UTF_8))
    cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
    return cipher.doFinal(this)
}

fun formatFileSize(size: Long): String {
    // Negative sizes throw IllegalArgumentException; zero is allowed and gives "0.0 B".
    require(size >= 0) { "Size must larger than 0." }

    val sizeKb = size / 1024.0
    val sizeMb = sizeKb / 1024.0
    val sizeGb = sizeMb / 1024.0
    val sizeTb = sizeGb / 1024.0

    // The largest unit that reaches 1 wins: 1536 gives "1.5 KB", 1048576 gives "1.0 MB".
    return when {
        sizeTb >= 1.0 -> "${sizeTb.roundTo2()} TB"
        sizeGb >= 1.0 -> "${sizeGb.roundTo2()} GB"
        sizeMb >= 1.0 -> "${sizeMb.roundTo2()} MB"
        sizeKb >= 1.0 -> "${sizeKb.roundTo2()} KB"
        else -> "${size.toDouble().roundTo2()} B"
    }
}

/** Callers name formatFileSize as a member of CommonUtils. */
object CommonUtils {
    @JvmStatic fun formatFileSize(size: Long) = app.util2.formatFileSize(size)
}
