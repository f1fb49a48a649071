package app.common

import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import app.chain.ChainStep
import app.compat2.AreaFetchTask
import app.compat2.DrawableUtils
import app.compat2.TintInfo
import app.compat2.TintManager
import app.config.ConfigEntry
import app.encoding.JsonSink
import app.encoding.JsonWriterContext
import app.events.TransportListener
import app.registry.ChainRequest
import app.res.ResourceIds
import app.sync.LockedTask
import app.util2.FallbackEncoder
import app.util2.LogEncoderConfig
import app.util2.LogEvent
import app.util2.LogEventBuilder
import app.util2.LogRequest
import app.util2.ProtoEncoderBuilder
import app.util2.ResourceUtils
import camera.zoom.LogEventHolder
import java.io.IOException
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap

/**
 * One object, several roles picked by constructor: each method casts target, payload and index to
 * what its own constructor stored, so calling it on an instance built another way fails the cast.
 */
class ImageViewTinter : LockedTask {
    @JvmField
    var target: Any? = null

    @JvmField
    var index: Int = 0

    @JvmField
    var payload: Any? = null

    /**
     * Key-value store: 8 slots hold 4 pairs, and index counts pairs, not slots.
     */
    constructor() {
        target = arrayOfNulls<Any>(8)
        index = 0
    }

    constructor(holder: LogEventHolder?, index: Int) {
        payload = LogEventBuilder()
        target = holder
        LogEncoderConfig.ensureLoaded()
        this.index = index
    }

    constructor(steps: ArrayList<*>?, request: ChainRequest?, index: Int) {
        target = request
        payload = steps
        this.index = index
    }

    constructor(imageView: ImageView?) {
        index = 0
        target = imageView
    }

    constructor(input: String, text: String, url: String, source: String, index: Int) {
        target = text
        payload = source
        this.index = index
    }

    constructor(flags: Int)

    /**
     * fixDrawable runs before tinting; with no drawable nothing happens, and with no TintInfo in
     * payload only the fix is applied.
     */
    fun applyTint() {
        val imageView = target as ImageView
        val drawable = imageView.drawable
        drawable?.let {
            DrawableUtils.fixDrawable(it)
        }
        drawable?.let {
            val tintInfo = payload as TintInfo?
            if (tintInfo != null) {
                TintManager.tintDrawable(it, tintInfo, imageView.drawableState)
            }
        }
    }

    fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val imageView = target as ImageView
        val context = imageView.context
        val styleable = ResourceIds.AppCompatImageView
        val attributes = AreaFetchTask.obtain(context, attrs, styleable, defStyleAttr)

        ViewCompat.saveAttributeDataForStyleable(
            imageView,
            imageView.context,
            styleable,
            attrs,
            attributes.wrapped,
            defStyleAttr,
            0
        )

        try {
            var imageDrawable = imageView.drawable
            val typedArray = attributes.wrapped

            // 1. 从XML属性加载 src 并设置到 View
            if (imageDrawable == null) {
                // A drawable already on the view wins over srcCompat; -1 means the attribute is
                // absent.
                val srcResourceId = typedArray.getResourceId(1, -1)  // srcCompat
                if (srcResourceId != -1) {
                    imageDrawable = ResourceUtils.getDrawable(
                        imageView.context,
                        srcResourceId
                    )
                    if (imageDrawable != null) {
                        imageView.setImageDrawable(imageDrawable)
                    }
                }
            }

            // Runs for both a drawable already set and one just loaded from srcCompat.
            if (imageDrawable != null) {
                DrawableUtils.fixDrawable(imageDrawable)
            }

            // 设置 Image Tint List
            if (typedArray.hasValue(2)) {  // tint
                ImageViewCompat.setImageTintList(imageView, attributes.getColorStateList(2))
            }

            // 设置 Image Tint Mode
            if (typedArray.hasValue(3)) {  // tintMode
                val mode = DrawableUtils.parseTintMode(
                    typedArray.getInt(3, -1),
                    null
                )
                ImageViewCompat.setImageTintMode(imageView, mode)
            }

        } finally {
            // Runs even when loading or tinting throws, so the typed attributes are always
            // recycled.
            attributes.recycle()
        }
    }

    // 依次把请求交给列表中的下一个处理者
    fun proceed(request: ChainRequest?) {
        // Each step gets a new chain whose index is one past its own, so calling proceed on it
        // reaches the following step; past the end, proceed does nothing.
        val steps = payload as ArrayList<*>
        val size = steps.size
        val current = this.index
        if (current >= size) {
            return
        }
        val next = ImageViewTinter(steps, request, current + 1)
        (steps[current] as ChainStep).intercept(next)
    }

    // 以键值对的形式顺序存入数组，容量不足时扩容
    fun put(key: String?, value: ConfigEntry?) {
        // Key sits at slot 2*i and value at 2*i+1; needed is the slot count once this pair is
        // added.
        val required = this.index + 1
        val entries = target as Array<Any?>
        val length = entries.size
        var needed = required + required
        // Growth is 1.5x plus one, rounded up to a power of two if still short. With length 8, the
        // fifth pair needs 10 slots, and 8+4+1 = 13 is enough.
        if (needed > length) {
            // needed turns negative only when doubling the pair count overflows Int.
            if (needed < 0) {
                throw AssertionError("cannot store more than MAX_VALUE elements")
            }
            var newCapacity = length + (length shr 1) + 1
            if (newCapacity < needed) {
                // Decrementing first keeps an exact power of two as is: needed 16 gives
                // highestOneBit(15)*2 = 16.
                needed--
                val highestOneBit = Integer.highestOneBit(needed)
                newCapacity = highestOneBit + highestOneBit
            }
            // A capacity that overflowed is clamped to Int.MAX_VALUE.
            target = Arrays.copyOf(entries, if (newCapacity < 0) Int.MAX_VALUE else newCapacity)
        }
        val array = target as Array<Any?>
        val count = this.index
        val slot = count + count
        array[slot] = key
        array[slot + 1] = value
        this.index = count + 1
    }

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
}
