/*
 * All fields keep their values between uses. Only appendLine resets text, color and pendingSpan,
 * and output keeps growing across calls.
 */
package app.diagnostics

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * Settings of [LogInterceptor] (headers in [metadata], query parameters in [pendingSpan], log
 * [level] and [logPriority]), and a builder of styled text: [appendLine] adds [text] to [output]
 * in [color] with the span in [pendingSpan], then clears them for the next segment.
 */
class LogLineBuilder {
    var metadata: HashMap<String, String> = HashMap()
    var pendingSpan: Any? = null
    /**
     * The android.util.Log priority handed to Log.println.
     */
    var logPriority = 4
    var level = LogLevel.BASIC

    var text: CharSequence = ""
    var color = COLOR_DEFAULT
    var output: Any? = null

    fun appendLine() {
        // Any output that is not a SpannableStringBuilder is replaced by a new, empty one.
        val out = output as? SpannableStringBuilder ?: SpannableStringBuilder().also { output = it }
        val start = out.length
        out.append(text)
        val end = out.length
        // Exclusive at both ends, so text appended later does not join the span; appending "GET"
        // to an empty output colors 0..3 only.
        if (color != COLOR_DEFAULT) out.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        pendingSpan?.let { out.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        text = ""
        color = COLOR_DEFAULT
        pendingSpan = null
    }

    companion object {
        /**
         * Used only as a marker: when color equals it, no color span is set.
         */
        const val COLOR_DEFAULT = 0x12000000
    }
}
