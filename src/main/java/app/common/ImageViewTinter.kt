/*
 * Lets one object serve several jobs through three loose fields, target, index and payload, and
 * each constructor fills them for one job. With an ImageView as target, loadAttributes reads the
 * src, tint and tint mode attributes, and applyTint applies a TintInfo kept in payload. With a
 * step list as payload, proceed walks a chain of steps in turn, making a new instance one position
 * further on for each step. With an object array as target, put appends key and value pairs side
 * by side and grows the array as needed, while encode always returns an empty byte array.
 */
package app.common

import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.DrawableUtils
import androidx.appcompat.widget.TintInfo
import androidx.appcompat.widget.TintTypedArray
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import app.chain.ChainStep
import app.registry.ChainRequest
import app.res.ResourceIds
import app.util2.ResourceUtils
import java.util.ArrayList
import java.util.Arrays

class ImageViewTinter {
    @JvmField
    var target: Any? = null

    @JvmField
    var index: Int = 0

    @JvmField
    var payload: Any? = null

    constructor() {
        // Eight slots hold four key and value pairs before put has to grow the array.
        target = arrayOfNulls<Any>(8)
        index = 0
    }

    constructor(holder: Any?, index: Int) {
        target = holder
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

    /**
     * Only text, source and index are kept; input and url are dropped.
     */
    constructor(input: String, text: String, url: String, source: String, index: Int) {
        target = text
        payload = source
        this.index = index
    }

    /**
     * Leaves target and payload null and index 0.
     */
    constructor(flags: Int)

    /**
     * With no drawable nothing happens, and with no TintInfo in payload the drawable stays as it
     * is. AppCompat's own drawable fix and tint step are package-private: the tint info goes
     * through DrawableCompat.
     */
    fun applyTint() {
        val imageView = target as ImageView
        val drawable = imageView.drawable
        drawable?.let {
            val tintInfo = payload as TintInfo?
            if (tintInfo != null) {
                if (tintInfo.mHasTintList) DrawableCompat.setTintList(it, tintInfo.mTintList)
                // The !! throws if mHasTintMode is set while mTintMode is null.
                if (tintInfo.mHasTintMode) DrawableCompat.setTintMode(it, tintInfo.mTintMode!!)
            }
        }
    }

    fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val imageView = target as ImageView
        val context = imageView.context
        val styleable = ResourceIds.attrsIcon
        // The TintTypedArray has to be recycled, which the finally block does even when a read
        // throws.
        val attributes = TintTypedArray.obtainStyledAttributes(context, attrs, styleable, defStyleAttr, 0)

        // Records the resolved attributes on the view so attribute inspection tools can show them.
        ViewCompat.saveAttributeDataForStyleable(
            imageView,
            imageView.context,
            styleable,
            attrs,
            attributes.wrappedTypeArray,
            defStyleAttr,
            0
        )

        try {
            var imageDrawable = imageView.drawable
            val typedArray = attributes.wrappedTypeArray

            // 1. 从XML属性加载 src 并设置到 View
            if (imageDrawable == null) {
                // The src is only loaded when the view has no drawable yet, so a drawable that is
                // already set wins; -1 marks a missing attribute.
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

            // 设置 Image Tint List
            if (typedArray.hasValue(2)) {  // tint
                ImageViewCompat.setImageTintList(imageView, attributes.getColorStateList(2))
            }

            // 设置 Image Tint Mode
            if (typedArray.hasValue(3)) {  // tintMode
                // With null as the default, an unknown mode value such as -1 gives a null mode,
                // and that null is passed on.
                val mode = DrawableUtils.parseTintMode(
                    typedArray.getInt(3, -1),
                    null
                )
                ImageViewCompat.setImageTintMode(imageView, mode)
            }

        } finally {
            attributes.recycle()
        }
    }

    // 依次把请求交给列表中的下一个处理者
    fun proceed(request: ChainRequest?) {
        // Throws ClassCastException unless the instance was built by the list constructor.
        val steps = payload as ArrayList<*>
        val size = steps.size
        val current = this.index
        // Past the last step the request is dropped and nothing more runs.
        if (current >= size) {
            return
        }
        // Each step gets a new instance already set to the following position, and calls proceed
        // on it to pass the request on. With 2 steps, index 0 runs steps[0] with index 1, index 1
        // runs steps[1] with index 2, and index 2 returns.
        val next = ImageViewTinter(steps, request, current + 1)
        (steps[current] as ChainStep).intercept(next)
    }

    // 以键值对的形式顺序存入数组，容量不足时扩容
    fun put(key: String?, value: Any?) {
        // The number of pairs after this insert; each pair takes two slots.
        val required = this.index + 1
        val entries = target as Array<Any?>
        val length = entries.size
        var needed = required + required
        if (needed > length) {
            // needed only turns negative when doubling required overflows Int.
            if (needed < 0) {
                throw AssertionError("cannot store more than MAX_VALUE elements")
            }
            // First tries growing by half plus one. For 8 slots and index 4, needed is 10 and
            // 8+4+1 gives 13, which is enough.
            var newCapacity = length + (length shr 1) + 1
            if (newCapacity < needed) {
                // If growing by half is too small, takes double the highest power of two not above
                // needed-1. For 2 slots and index 2, needed is 6, the first guess is 4, and 5
                // gives 4, so 8 slots.
                needed--
                val highestOneBit = Integer.highestOneBit(needed)
                newCapacity = highestOneBit + highestOneBit
            }
            // A capacity that overflowed to a negative value is clamped to Int.MAX_VALUE.
            target = Arrays.copyOf(entries, if (newCapacity < 0) Int.MAX_VALUE else newCapacity)
        }
        val array = target as Array<Any?>
        val count = this.index
        val slot = count + count
        // Pair n sits at slots 2n and 2n+1.
        array[slot] = key
        array[slot + 1] = value
        this.index = count + 1
    }

    /**
     * Firebase's log-event encoders and upload scheduler (text or binary encoding of the event,
     * the retry schedule) are not part of the build: there is no encoded event to hand out.
     */
    fun encode(format: Int): ByteArray = ByteArray(0)
}
