/*
 * Implements a range of unrelated callback interfaces in one class, and the constructor's variant
 * affects only createComponent. Most overrides return fixed answers. The remaining methods do real
 * work on media file descriptors, module version selection, popup window layout parameters and
 * card padding. Apart from variant, no state is shared between methods, so they can be called in
 * any order.
 */
package app.search.config

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.ParcelFileDescriptor
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import androidx.arch.core.util.Function
import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk
import androidx.cardview.widget.CardView
import androidx.camera.core.impl.Quirks as QuirkSet
import app.adapter.StringUtils
import app.cursor.DatabaseHolder
import app.dispatch2.TaggedHolder
import app.reflect.ObjectConstructor
import com.bumptech.glide.manager.LifecycleListener as LifecycleCallback
import com.bumptech.glide.manager.Lifecycle as LifecycleHost
import calendar.CalendarItemStyle
import card.CardInsets
import card.RoundedBackground
import components.StandaloneComponent
import config.ProxyAware
import org.slf4j.Logger as LogHandle
import razerdp.util.log.PopupLog
import org.slf4j.helpers.NOPLogger as SilentLog
import media.frame.FrameMetadata
import mediasource.MediaSourceInitializer
import services.ServiceLocator
import services.ServiceRegistrar
import timing.TimeSource
import versions.ModuleVersionPolicy
import versions.ModuleVersions
import java.io.IOException
import java.util.concurrent.ConcurrentSkipListMap
import kotlin.math.ceil
import org.slf4j.ILoggerFactory
import razerdp.basepopup.BasePopupWindow
import razerdp.basepopup.gravity
import razerdp.basepopup.hostActivity
import razerdp.basepopup.overlaysStatusbar

open class SdkAdapter(val variant: Int) :
    ProxyAware,
    Function<Any?, Any?>,
    LifecycleHost,
    TimeSource,
    ILoggerFactory,
    ModuleVersionPolicy,
    ObjectConstructor,
    ServiceRegistrar,
    MediaSourceInitializer {

    /**
     * Secondary constructor fixing variant to 19, so createComponent builds a DatabaseHolder for
     * instances made this way.
     */
    constructor(registry: QuirkSet) : this(19) {
        registry.contains(UseTorchAsFlashQuirk::class.java)
    }

    @Throws(IOException::class)
    override fun initializeExtractor(extractor: MediaExtractor?, descriptor: Any?) {
        // The descriptor must be a ParcelFileDescriptor and the extractor non-null, or the cast or
        // !! throws. This method does not close the descriptor, so the caller keeps ownership of
        // it.
        val pfd = descriptor as ParcelFileDescriptor
        extractor!!.setDataSource(pfd.fileDescriptor)
    }

    override fun initializeRetriever(retriever: MediaMetadataRetriever?, descriptor: Any?) {
        val pfd = descriptor as ParcelFileDescriptor
        retriever!!.setDataSource(pfd.fileDescriptor)
    }

    /**
     * Variant 14 yields a StandaloneComponent; every other variant wraps the CalendarItemStyle
     * fetched from the locator in a DatabaseHolder.
     */
    override fun createComponent(locator: ServiceLocator): Any {
        return when (variant) {
            14 -> StandaloneComponent()
            else -> DatabaseHolder(locator.get(CalendarItemStyle::class.java))
        }
    }

    /**
     * Prefers the local version: a non-zero local value is stored in width with rotation -1. Only
     * when it is 0 is the remote version queried and stored in height, with rotation 1 if it is
     * non-zero. For example, local 0 and remote 5 give width 0, height 5 and rotation 1. When both
     * are 0, rotation keeps whatever FrameMetadata(2) set.
     */
    override fun select(context: Context, target: String, checker: ModuleVersions): FrameMetadata {
        val metadata = FrameMetadata(2)
        metadata.width = checker.localVersion(context, target)
        if (metadata.width != 0) {
            metadata.rotation = -1
        } else {
            metadata.height = checker.remoteVersion(context, target, true)
            if (metadata.height != 0) {
                metadata.rotation = 1
            }
        }
        return metadata
    }

    override fun updateDigest(bytes: ByteArray, value: Any, digest: java.security.MessageDigest) = Unit

    /**
     * Every key receives the same no-operation logger, so nothing logged through this factory
     * produces output.
     */
    override fun getLogger(key: String): LogHandle = SilentLog.NOP_LOGGER

    override fun apply(input: Any?): Any? = input

    override fun removeListener(lifecycle: LifecycleCallback) = Unit
    /**
     * A listener is started as soon as it is added, and removeListener keeps no record of it.
     */
    override fun addListener(lifecycle: LifecycleCallback) = lifecycle.onStart()

    override fun currentTime(): Long = System.currentTimeMillis()

    /**
     * Each call returns a new, empty concurrent sorted map.
     */
    override fun construct(): Any {
        return ConcurrentSkipListMap<Any, Any>()
    }

    /**
     * Only WindowManager.LayoutParams combined with a non-null popup are changed; any other params
     * type or a null popup leaves everything untouched.
     */
    fun g(params: ViewGroup.LayoutParams, popup: BasePopupWindow?) {
        val isWm = params is WindowManager.LayoutParams
        if (isWm && popup != null) {
            val layoutParams = params as WindowManager.LayoutParams
            // On Android P and later, the cutout mode is copied from the host activity's window
            // whenever that activity is available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val window = popup.hostActivity
                window?.let {
                    val mode = it.window.attributes.layoutInDisplayCutoutMode
                    layoutParams.layoutInDisplayCutoutMode = mode
                }
            }
            // fitInsetsTypes exists only from Android R onward; on older versions the mask is 0
            // and is never read.
            val mask = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) layoutParams.fitInsetsTypes else 0
            if (popup.overlaysStatusbar) {
                PopupLog.i("applyHelper  >>>  覆盖状态栏")

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val gravity = popup.gravity
                    // A popup that overlays the status bar and whose gravity is exactly TOP or
                    // BOTTOM may draw into the short-edge cutout area, replacing the copied mode.
                    // Combined gravities such as TOP with START do not match this check.
                    if (gravity == Gravity.TOP || gravity == Gravity.BOTTOM) {
                        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    }
                }
            }

            // The popup handles the status and navigation bar insets itself
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Clears only the status bar and navigation bar bits from the existing mask and
                // keeps every other inset type.
                layoutParams.fitInsetsTypes = mask and WindowInsets.Type.statusBars().inv() and WindowInsets.Type.navigationBars().inv()
            }
        }
    }

    /**
     * Pushes the CardView's current padding flags into the RoundedBackground, then sets the
     * holder's padding: zero without compat padding, otherwise the CardInsets values rounded up.
     */
    fun applyCardPadding(holder: TaggedHolder, padding: Float) {
        val background = holder.primary as RoundedBackground
        val cardView = holder.secondary as CardView
        val useCompatPadding = cardView.getUseCompatPadding()
        val preventCornerOverlap = cardView.getPreventCornerOverlap()

        // Bounds are recomputed and the drawable is redrawn only when the padding or either flag
        // has changed, so repeated calls with the same values skip that work.
        if (padding != background.padding || background.insetForPadding != useCompatPadding || background.insetForRadius != preventCornerOverlap) {
            background.padding = padding
            background.insetForPadding = useCompatPadding
            background.insetForRadius = preventCornerOverlap
            background.updateBounds(null)
            background.invalidateSelf()
        }

        if (!cardView.getUseCompatPadding()) {
            holder.setCardPadding(0, 0, 0, 0)
        } else {
            val backgroundHolder = holder.primary as RoundedBackground
            // The background's padding value is the figure passed as the radius argument to
            // CardInsets.
            val radius = backgroundHolder.padding
            val shadow = backgroundHolder.shadowSize
            // ceil rounds fractional insets up, so 4.2 becomes 5 pixels and the applied padding is
            // never smaller than the computed inset.
            val horizontal = ceil(CardInsets.horizontalPadding(radius, shadow, cardView.getPreventCornerOverlap()).toDouble()).toInt()
            val vertical = ceil(CardInsets.verticalPadding(radius, shadow, cardView.getPreventCornerOverlap()).toDouble()).toInt()
            holder.setCardPadding(horizontal, vertical, horizontal, vertical)
        }
    }

    companion object {
        @JvmStatic
        fun getLocaleTag(): String {
            // Reads the default locale's language and country, which are joined around a hyphen.
            val language = java.util.Locale.getDefault().language
            val country = java.util.Locale.getDefault().country
            return StringUtils.concat(language, "-", country)
        }
    }
}
