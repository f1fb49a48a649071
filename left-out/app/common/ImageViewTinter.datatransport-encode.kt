// Google datatransport (CCT backend) internals inlined by R8 into ImageViewTinter: log-event builder, proto/JSON request encoding, upload retry (SynchronizationGuard.CriticalSection).
// Cannot compile: LogEventBuilder, LogEncoderConfig, ProtoEncoderBuilder, JsonSink, JsonWriterContext, UploadRunner and LockedTask are obfuscated private classes of that library, on no classpath.
// Built class instead: ImageViewTinter implements no LockedTask, its (holder, index) constructor only stores them, and encode(format) returns an empty array.
// --- first commit, src/main/java/app/common/ImageViewTinter.kt lines 13-15 ---
import app.encoding.JsonSink
import app.encoding.JsonWriterContext
import app.events.TransportListener
// --- first commit, src/main/java/app/common/ImageViewTinter.kt lines 18-24 ---
import app.sync.LockedTask
import app.util2.FallbackEncoder
import app.util2.LogEncoderConfig
import app.util2.LogEvent
import app.util2.LogEventBuilder
import app.util2.LogRequest
import app.util2.ProtoEncoderBuilder
// --- first commit, src/main/java/app/common/ImageViewTinter.kt lines 26-29 ---
import camera.zoom.LogEventHolder
import java.io.IOException
import java.io.StringWriter
import java.io.UnsupportedEncodingException
// --- first commit, src/main/java/app/common/ImageViewTinter.kt lines 32-32 ---
import java.util.HashMap
// --- first commit, src/main/java/app/common/ImageViewTinter.kt lines 38-38 ---
class ImageViewTinter : LockedTask {
// --- first commit, src/main/java/app/common/ImageViewTinter.kt lines 56-61 ---
    constructor(holder: LogEventHolder?, index: Int) {
        payload = LogEventBuilder()
        target = holder
        LogEncoderConfig.ensureLoaded()
        this.index = index
    }
// --- first commit, src/main/java/app/common/ImageViewTinter.kt lines 210-274 ---
    // format 为 0 时编码为文本，否则编码为二进制
    fun encode(format: Int): ByteArray {
        (payload as LogEventBuilder).jsonFormat = format == 0
        val builder = payload as LogEventBuilder
        // flagged is cleared before LogEvent is constructed from the builder.
        builder.flagged = false
        val event = LogEvent(builder)
        val holder = target as LogEventHolder
        // The holder carries the event into the LogRequest built below.
        holder.event = event
        try {
            LogEncoderConfig.ensureLoaded()
            val config = LogEncoderConfig.INSTANCE
            if (format != 0) {
                val request = LogRequest(holder)
                val encoderBuilder = ProtoEncoderBuilder()
                encoderBuilder.objectEncoders = HashMap<Any?, Any?>()
                encoderBuilder.valueEncoders = HashMap<Any?, Any?>()
                encoderBuilder.fallbackEncoder = ProtoEncoderBuilder.DEFAULT_FALLBACK
                config.configure(encoderBuilder)
                // The maps are copied after configure, so the encoder keeps what configure
                // registered even if the builder's maps change later.
                val objectEncoders = HashMap(encoderBuilder.objectEncoders as HashMap<Any?, Any?>)
                val valueEncoders = HashMap(encoderBuilder.valueEncoders as HashMap<Any?, Any?>)
                val fallback = encoderBuilder.fallbackEncoder as FallbackEncoder
                val encoder = ProtoEncoderBuilder()
                encoder.objectEncoders = objectEncoders
                encoder.valueEncoders = valueEncoders
                encoder.fallbackEncoder = fallback
                return encoder.encode(request)
            }
            val request = LogRequest(holder)
            val sink = JsonSink()
            config.configure(sink)
            // Set after configure, so null fields are left out of the JSON whatever configure
            // chose.
            sink.ignoreNulls = true
            val writer = StringWriter()
            try {
                val writerContext = JsonWriterContext(
                    writer,
                    sink.objectEncoders,
                    sink.valueEncoders,
                    sink.fallbackEncoder,
                    sink.ignoreNulls
                )
                writerContext.write(request)
                writerContext.close()
                writerContext.jsonWriter.flush()
            } catch (e: IOException) {
            }
            // The JSON text is returned as UTF-8 bytes.
            return writer.toString().toByteArray(charset("utf-8"))
        } catch (e: UnsupportedEncodingException) {
            throw UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e)
        }
    }

    override fun execute(): Any? {
        val scheduler = (target as UploadRunner).scheduler
        // The retry is scheduled with an attempt number one past index.
        val attempt = index + 1
        scheduler.schedule(payload as TransportListener?, attempt, false)
        return null
    }
