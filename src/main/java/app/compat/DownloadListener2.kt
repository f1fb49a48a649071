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
import androidx.preference.q_2
import app.codec.Base64Table
import app.codec.ByteString
import app.codec.Checks
import app.codec.HexCodec
import app.data.Callback
import app.dispatch.ProxyStateListener
import app.encode.EncodeOptions
import app.encode.ImageEncoderProvider
import app.factory.ServiceFactory
import app.gif.FileWriter
import app.gif.GifBuffer
import app.gif.GifDecoderHolder
import app.gif.GifFrameState
import app.json.JsonStringValue
import app.json.reader.JsonReaderState
import app.json.reader.JsonTokens
import app.json.writer.JsonWriterAdapter
import app.locator.ServiceLocator
import app.locator.ServiceRegistrar
import app.reflect.ObjectConstructor
import app.registry.PreferenceBinder
import app.result.ResultHolder
import app.services.CleanerRegistry
import app.services.ContextHolder
import app.services.PhantomCleanupRef
import config.ProxyAware
import java.io.File
import java.io.IOException
import java.io.Serializable
import tasks.TaskRunnable

/**
 * Which branch construct() and create() take depends on kind. The secondary constructor always
 * uses 6 and ignores its arguments.
 */
class DownloadListener2(val kind: Int) : ProxyAware, ProxyStateListener, ImageEncoderProvider, PreferenceBinder, q_2, ObjectConstructor, ServiceRegistrar, ServiceFactory {
    constructor(context: Context, name: String?, callback: Callback) : this(6)

    override fun onEvent(code: Int, serializable: Serializable?) {
        // Only codes 6, 7 and 8 cast the payload to Throwable. A non-Throwable payload with these
        // codes throws ClassCastException.
        if (code == 6 || code == 7 || code == 8) {
            serializable as Throwable?
        }
    }

    /**
     * Both containers keep insertion order. Kind 12 gives a set and any other kind gives a map.
     */
    override fun construct(): Any =  when (kind) {
        12 -> LinkedHashSet<Any?>()
        else -> LinkedHashMap<Any?,Any?>()
    }

    fun isPrecomputedText(charSequence: CharSequence): Boolean {
        return charSequence is PrecomputedTextCompat
    }

    override fun g(preference: Preference): CharSequence? {
        val listPreference = preference as ListPreference
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the string
        // resource.
        return if (TextUtils.isEmpty(listPreference.A())) listPreference.c.getString(2131886633) else listPreference.A()
    }

    /**
     * Both arguments must be non-null. The offset and length limit reading to the asset's own
     * range inside the shared file descriptor.
     */
    override fun initializeRetriever(mediaMetadataRetriever: MediaMetadataRetriever?, o: Any?) {
        val fileDescriptor =  o as AssetFileDescriptor?

        mediaMetadataRetriever!!.setDataSource(fileDescriptor!!.fileDescriptor, fileDescriptor.startOffset, fileDescriptor.length)
    }

    /**
     * Kind 15 builds the cleaner registry; any other kind wraps the Context taken from the
     * locator.
     */
    override fun create(locator: ServiceLocator): Any = when (kind) {
        15 ->  {
            val registry = CleanerRegistry()
            val cleanupTask = com.gyf.immersionbar.j(2)
            val queue = registry.queue
            val references = registry.references
            val cleanupRef = PhantomCleanupRef(registry, queue, references, cleanupTask)
            // The reference is stored in the registry's set before the thread starts. A phantom
            // reference is only enqueued while it is itself still reachable.
            references.add(cleanupRef)
            val task = TaskRunnable(15, queue, references)
            val thread = Thread(/* runnable = */ task, /* name = */ "MlKitCleaner")
            // Daemon, so this thread never keeps the process alive.
            thread.isDaemon = true
            thread.start()
            registry
        }
        else -> ContextHolder(locator.get(Context::class.java) as Context)
    }

    override fun initializeExtractor(mediaExtractor: MediaExtractor?, o: Any?) {
        val fileDescriptor = o as AssetFileDescriptor?
        mediaExtractor!!.setDataSource(fileDescriptor!!.fileDescriptor, fileDescriptor.startOffset, fileDescriptor.length)
    }

    override fun getEncodeStrategy(options: EncodeOptions?): Int {
        return 1
    }

    override fun encode(obj: Any?, file: File?, options: EncodeOptions?): Boolean {
        val resultHolder: ResultHolder = obj!! as ResultHolder
        val fileWriter = resultHolder.get() as GifFrameState
        return try {
            // A read-only view has its own position and limit, so writing it out does not move the
            // decoder's buffer.
            val buffer = ((fileWriter.state.loader as GifDecoderHolder).decoder as GifBuffer).data.asReadOnlyBuffer()
            FileWriter.toFile(buffer, file!!)
            true
        } catch (e: IOException) {
            Log.isLoggable("GifEncoder", 5)
            false
        }
    }

    companion object {
        @JvmStatic
        fun decodeBase64(str: String): ByteString? {
            // Padding and whitespace are stripped from the end only. Whitespace inside the text is
            // skipped in the loop below.
            Base64Table.alphabet
            var len = str.length
            while (len > 0) {
                val ch = str[len - 1]
                if (ch != '=' && ch != '\n' && ch != '\r' && ch != ' ' && ch != '\t') 
                    break

                len -= 1
            }
            // Every 4 chars give 3 bytes, e.g. 8 chars give 6 bytes. The multiply is done in Long
            // so very long inputs cannot overflow.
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
                    // 'a' is 97, so 97 - 71 = 26; '0' is 48, so 48 + 4 = 52. This is the standard
                    // Base64 order.
                    bits = ch.code - 71
                } else if (ch >= '0' && ch <= '9') {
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
                // Older bits shift off the top of the Int. Only the low 24 bits are ever read.
                word = word shl 6 or bits
                charCount += 1
                if (charCount % 4 == 0) {
                    result[outPos] = (word shr 16).toByte()
                    result[outPos + 1] = (word shr 8).toByte()
                    result[outPos + 2] = word.toByte()
                    outPos += 3
                }
            }
            val tail = charCount % 4
            // A single leftover char holds only 6 bits, which is too few for a byte.
            if (!valid || tail == 1) {
                return null
            }
            if (tail == 2) {
                // Two chars hold 12 bits. Shifting left 12 then right 16 keeps the top 8 bits as
                // one byte.
                result[outPos] = (word shl 12 shr 16).toByte()
                outPos += 1
            } else if (tail == 3) {
                // Three chars hold 18 bits. Shifting left 6 aligns them to 24 bits, of which the
                // top 16 become two bytes.
                val shifted = word shl 6
                result[outPos] = (shifted shr 16).toByte()
                result[outPos + 1] = (shifted shr 8).toByte()
                outPos += 2
            }

            // Whitespace inside the input makes the first size estimate too large, so the array is
            // trimmed.
            if (outPos != decoded.size) {
                result = decoded.copyOf(outPos)
            }
            return ByteString(result)
        }

        @JvmStatic
        fun decodeHex(str: String): ByteString {
            // Each byte needs two digits, so an odd length is rejected.
            if (str.length % 2 == 0) {
                val length = str.length / 2
                val bytes = ByteArray(length)
                for (index in 0 until length) {
                    val pos = index * 2
                    bytes[index] = ((HexCodec.digitValue(str[pos]) shl 4) + HexCodec.digitValue(str[pos + 1])).toByte()
                }
                return ByteString(bytes)
            }
            throw IllegalArgumentException("Unexpected hex string: $str".toString())
        }

        @JvmStatic
        fun encodeUtf8(str: String): ByteString {
            val s = str
            val bytes = s.toByteArray(kotlin.text.Charsets.UTF_8)
            val byteString = ByteString(bytes)
            byteString.v = s
            return byteString
        }

        @JvmStatic
        fun toByteString(bytes: ByteArray): ByteString {
            val shared = ByteString.w
            val offset = 0
            val length = bytes.size
            Checks.checkRange(bytes.size.toLong(), offset.toLong(), length.toLong())
            // A copy is taken, so later changes to the caller's array do not reach the ByteString.
            return ByteString(bytes.copyOfRange(offset, length + offset))
        }

        @JvmStatic
        fun promoteNameToValue(reader: JsonReaderState) {
            // The tree reader pushes the entry's value and then its key, so the key is read next
            // as a string.
            if (reader is JsonWriterAdapter) {
                (reader as JsonWriterAdapter).expect(JsonTokens.NAME)
                val entry = (reader.peekStack() as Iterator<*>).next() as Map.Entry<*, *>
                reader.push(entry.value)
                reader.push(JsonStringValue(entry.key as String))
                return
            }
            // Swaps a peeked name token for its value counterpart so the next read returns the
            // name as a string.
            var token = reader.peeked
            token = if (token == 0) reader.doPeek() else token
            if (token == 13) {
                reader.peeked = 9
            } else if (token == 12) {
                reader.peeked = 8
            } else if (token == 14) {
                reader.peeked = 10
            } else {
                throw reader.syntaxError("a name")
            }
        }

        @JvmField
        var cached : DownloadListener2? = null

        @JvmField
        @Volatile
        var first : DownloadListener2? = null
        @JvmField
        var second : DownloadListener2? = null
    }
}
