/*
 * Formats byte counts and epoch-millisecond timestamps as display text and adds a random offset to
 * delays. FormatUtils exposes the two formatters to Java callers.
 */
package app.share

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.random.Random

/**
 * Adds 3000 to 9999, because the upper bound of nextLong is exclusive, so 1000 becomes 4000 to
 * 10999.
 */
fun addRandomJitter(delay: Long) = delay + Random.nextLong(3000, 10000)

fun formatFileSize(bytes: Long, plainFormat: Boolean): String {
    return if (plainFormat) {
        bytes.toString()
    } else {
        val df1 = DecimalFormat("#.00")
        if (bytes <= 0L) return "0.0B"

        // Units step by 1024. For example, 1536 bytes gives 1536/1024 = 1.5, shown as "1.50 KB".
        // The MB branch keeps one decimal, so 5242880 gives "5.0 MB".
        when {
            bytes < 1024L -> "${df1.format(bytes.toDouble())} BT"

            bytes < 1024L * 1024L -> "${df1.format(bytes.toDouble() / 1024)} KB"

            bytes < 1024L * 1024L * 1024L -> {
                val df2 = DecimalFormat("#.0")
                "${df2.format(bytes.toDouble() / (1024 * 1024))} MB"
            }

            else -> "${df1.format(bytes.toDouble() / (1024 * 1024 * 1024))} GB"
        }
    }
}

fun formatTimestamp(timestamp: Long): String {
    val timeZone = TimeZone.getDefault()
    val date = Date(timestamp)
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    sdf.timeZone = timeZone
    return sdf.format(date)
}

/** Callers name formatFileSize and formatTimestamp as members of FormatUtils. */
object FormatUtils {
    @JvmStatic fun formatFileSize(bytes: Long, plainFormat: Boolean) = app.share.formatFileSize(bytes, plainFormat)
    @JvmStatic fun formatTimestamp(timestamp: Long) = app.share.formatTimestamp(timestamp)
}
