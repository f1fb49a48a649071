/*
 * Gathers several unrelated callbacks behind one class: an object factory and a service factory
 * whose branch depends on kind, a list-preference summary, media data-source setup from an asset
 * descriptor, and a Glide encoder that writes a GIF's source bytes to a file. The companion adds
 * okio ByteString helpers for Base64, hex and UTF-8 input, plus a hook into Gson's reader. The
 * instance methods share no state. The companion holds three nullable instance slots, and only one
 * of them is volatile.
 */
package app.compat

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.util.Log
import androidx.core.text.PrecomputedTextCompat
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.reflect.ObjectConstructor
import app.services.CleanerRegistry
import app.services.PhantomCleanupRef
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.util.ByteBufferUtil
import com.google.gson.internal.JsonReaderInternalAccess
import com.google.gson.stream.JsonReader
import config.ProxyAware
import java.io.File
import java.io.IOException
import java.io.Serializable
import okio.ByteString
import okio.ByteString.Companion.toByteString
import services.ServiceLocator
import services.ServiceRegistrar
import tasks.TaskRunnable

/**
 * Which branch construct() and createComponent() take depends on kind. The secondary constructor
 * always uses 6 and ignores its arguments.
 */
class DownloadListener2(val kind: Int) : ProxyAware, ResourceEncoder<GifDrawable>, Preference.SummaryProvider<Preference>, ObjectConstructor, ServiceRegistrar {
    constructor(context: Context, name: String?, callback: Any?) : this(6)

    /**
     * For codes 6, 7 and 8 the payload must be a Throwable or null, or the cast throws
     * ClassCastException; any other code accepts any payload.
     */
    fun onEvent(code: Int, serializable: Serializable?) {
        if (code == 6 || code == 7 || code == 8) {
            serializable as Throwable?
        }
    }

    /**
     * Each call returns a new empty collection that keeps insertion order: a set for kind 12, a
     * map for every other kind.
     */
    override fun construct(): Any =  when (kind) {
        12 -> LinkedHashSet<Any?>()
        else -> LinkedHashMap<Any?,Any?>()
    }

    /**
     * True only for PrecomputedTextCompat instances, so a plain String gives false.
     */
    fun isPrecomputedText(charSequence: CharSequence): Boolean {
        return charSequence is PrecomputedTextCompat
    }

    /**
     * The preference must be a ListPreference or the cast throws.
     */
    override fun provideSummary(preference: Preference): CharSequence? {
        val listPreference = preference as ListPreference
        // A null or empty entry label falls back to a string resource read through the
        // preference's own context.
        return if (TextUtils.isEmpty(listPreference.entry)) listPreference.context.getString(2131886633) else listPreference.entry
    }

    /**
     * Passing the descriptor's offset and length makes the retriever read only the asset's slice
     * of the underlying file. Both arguments must be non-null, or the !! throws.
     */
    override fun initializeRetriever(mediaMetadataRetriever: MediaMetadataRetriever?, o: Any?) {
        val fileDescriptor =  o as AssetFileDescriptor?

        mediaMetadataRetriever!!.setDataSource(fileDescriptor!!.fileDescriptor, fileDescriptor.startOffset, fileDescriptor.length)
    }

    /**
     * Kind 15 builds a cleaner registry whose worker thread is already running when it is
     * returned; every other kind returns the Context held by the locator.
     */
    override fun createComponent(locator: ServiceLocator): Any = when (kind) {
        15 ->  {
            val registry = CleanerRegistry()
            // The registry's own reference needs no cleanup of its own.
            val cleanupTask = Runnable {}
            val queue = registry.queue
            val references = registry.references
            val cleanupRef = PhantomCleanupRef(registry, queue, references, cleanupTask)
            // The registry's own phantom reference goes into its reference set, so the registry
            // tracks itself alongside what it registers later.
            references.add(cleanupRef)
            val task = TaskRunnable(15, queue, references)
            val thread = Thread(/* runnable = */ task, /* name = */ "MlKitCleaner")
            // As a daemon, the thread does not keep the process alive on exit.
            thread.isDaemon = true
            thread.start()
            registry
        }
        else -> locator.get(Context::class.java) as Context
    }

    /**
     * Same slice-based setup as initializeRetriever, for an extractor; null arguments throw
     * through !!.
     */
    override fun initializeExtractor(mediaExtractor: MediaExtractor?, o: Any?) {
        val fileDescriptor = o as AssetFileDescriptor?
        mediaExtractor!!.setDataSource(fileDescriptor!!.fileDescriptor, fileDescriptor.startOffset, fileDescriptor.length)
    }

    /**
     * SOURCE tells Glide's cache that the stored data is the original encoded GIF, which is what
     * encode writes.
     */
    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        return EncodeStrategy.SOURCE
    }

    /**
     * Returns true once the bytes reach the file; an IOException yields false, so Glide treats the
     * write as failed.
     */
    override fun encode(obj: Resource<GifDrawable>, file: File, options: Options): Boolean {
        return try {
            // The drawable hands out a read-only view with its own position and limit, so writing
            // it out does not move the decoder's buffer.
            val buffer = obj.get().buffer
            ByteBufferUtil.toFile(buffer, file)
            true
        } catch (e: IOException) {
            Log.isLoggable("GifEncoder", 5)
            false
        }
    }

    companion object {
        /**
         * Accepts both the standard and the URL-safe alphabet and skips whitespace. Returns null
         * on any other character or on a single leftover character.
         */
        @JvmStatic
        fun decodeBase64(str: String): ByteString? {
            var len = str.length
            // Trailing '=' padding and whitespace are trimmed first, so "TWE=" is processed with
            // len 3.
            while (len > 0) {
                val ch = str[len - 1]
                if (ch != '=' && ch != '\n' && ch != '\r' && ch != ' ' && ch != '\t') 
                    break

                len -= 1
            }
            // Long math keeps len * 6 from overflowing; len 3 gives 18 / 8 = 2 bytes.
            val decoded = ByteArray((len.toLong() * 6 / 8).toInt())
            var result : ByteArray = decoded
            var index = 0
            var word = 0
            var charCount = 0
            var outPos = 0
            var valid = true
            while (index < len) {
                val ch = str[index]
                var bits = 0
                if (ch >= 'A' && ch <= 'Z') {
                    bits = ch.code - 65
                } else if (ch >= 'a' && ch <= 'z') {
                    bits = ch.code - 71
                } else if (ch >= '0' && ch <= '9') {
                    // Adding 4 maps '0'..'9' to 52..61, after 'A'..'Z' at 0..25 and 'a'..'z' at
                    // 26..51.
                    bits = ch.code + 4
                } else if (ch == '+' || ch == '-') {
                    bits = 62
                } else if (ch == '/' || ch == '_') {
                    bits = 63
                } else if (ch != '\n' && ch != '\r' && ch != ' ' && ch != '\t') {
                    valid = false
                    break
                } else {
                    // whitespace inside the input is skipped
                    index += 1
                    continue
                }
                index += 1
                // Each character shifts in 6 bits. Older bits overflow out of the Int, but only
                // the low 24 are read.
                word = word shl 6 or bits
                charCount += 1
                // Every full group of four characters yields three bytes.
                if (charCount % 4 == 0) {
                    result[outPos] = (word shr 16).toByte()
                    result[outPos + 1] = (word shr 8).toByte()
                    result[outPos + 2] = word.toByte()
                    outPos += 3
                }
            }
            val tail = charCount % 4
            // One leftover character holds only 6 bits, too few for a byte.
            if (!valid || tail == 1) {
                return null
            }
            // Two leftover characters hold 12 bits. Shifting left 12 then right 16 keeps the top
            // 8, so "TQ" gives 0x4D.
            if (tail == 2) {
                result[outPos] = (word shl 12 shr 16).toByte()
                outPos += 1
            } else if (tail == 3) {
                // Three leftover characters hold 18 bits, shifted so the top 16 form two bytes.
                // "TWE" gives 0x4D, 0x61.
                val shifted = word shl 6
                result[outPos] = (shifted shr 16).toByte()
                result[outPos + 1] = (shifted shr 8).toByte()
                outPos += 2
            }

            // Interior whitespace counts in len but yields no bytes, so the array is trimmed to
            // outPos; otherwise it is wrapped as is.
            if (outPos != decoded.size) {
                result = decoded.copyOf(outPos)
            }
            return result.toByteString()
        }

        /**
         * An odd length throws. Each pair becomes one byte as high digit times 16 plus low digit,
         * and Character.digit accepts either case, so "4a" gives 74.
         */
        @JvmStatic
        fun decodeHex(str: String): ByteString {
            if (str.length % 2 == 0) {
                val length = str.length / 2
                val bytes = ByteArray(length)
                for (index in 0 until length) {
                    val pos = index * 2
                    bytes[index] = ((Character.digit(str[pos], 16) shl 4) + Character.digit(str[pos + 1], 16)).toByte()
                }
                return bytes.toByteString()
            }
            throw IllegalArgumentException("Unexpected hex string: $str".toString())
        }

        /**
         * A character outside ASCII takes several bytes, so "é" becomes two.
         */
        @JvmStatic
        fun encodeUtf8(str: String): ByteString {
            val s = str
            val bytes = s.toByteArray(kotlin.text.Charsets.UTF_8)
            // okio's cache of the text is private; the bytes carry it.
            return bytes.toByteString()
        }

        /**
         * Covers the whole array from offset 0 to its size, so an empty array gives an empty
         * ByteString.
         */
        @JvmStatic
        fun toByteString(bytes: ByteArray): ByteString {
            val offset = 0
            val length = bytes.size
            return bytes.toByteString(offset, length)
        }

        /** Gson's reader keeps its peek state private: its own accessor reads the pending name as a value. */
        @JvmStatic
        fun promoteNameToValue(reader: JsonReader) {
            JsonReaderInternalAccess.INSTANCE.promoteNameToValue(reader)
        }

        @JvmField
        var cached : DownloadListener2? = null

        /**
         * Being volatile, a write here is visible to other threads' reads; cached and second carry
         * no such guarantee.
         */
        @JvmField
        @Volatile
        var first : DownloadListener2? = null
        @JvmField
        var second : DownloadListener2? = null
    }
}
