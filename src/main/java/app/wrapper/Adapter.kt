/*
 * Adapts one delegate to whichever interface the caller uses. As an image reader source it
 * forwards to an ImageReaderHolder and wraps acquired images through toImageProxy. As an OkHttp
 * callback it resumes a suspended continuation, and as a permission or category callback it
 * invokes a lambda. As a future callback it runs a Runnable or closes a resource. As type 7 it
 * acts as a value whose equality, hash and text come from a CropSpec. Calling a method that does
 * not match the type fails with a ClassCastException.
 */
package app.wrapper

import android.graphics.Rect
import android.media.Image
import android.util.Size
import android.view.Surface
import app.bookmark.CategoryClickListener
import app.capture.ImageAvailableListener
import app.capture.ImageReaderSource
import app.capture.TagSet
import app.futures.ResultCallback
import app.image.ClosableResource
import app.image.CropSpec
import app.image.ListenerAdapter
import app.image.PendingResult
import app.image.WrappedImage
import app.metadata.ProxyState
import app.model.NamedItem
import app.model.TextLabel
import app.reader.ImageReaderHolder
import app.camera.StateWrapper
import app.util3.UiUtils
import com.hjq.permissions.OnPermissionCallback
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

// One class serving several roles; [type] selects the role and [delegate] is cast to match it.
class Adapter(@JvmField val delegate: Any?, @JvmField val type: Int) :
    ResultCallback<Void?>, OnPermissionCallback, Callback, ImageReaderSource, CategoryClickListener {

    /**
     * Builds a type 7 adapter, so two adapters made from equal CropSpec values compare equal and
     * hash alike.
     */
    constructor(format: Int, cropRect: Rect, size: Size) : this(CropSpec(format, cropRect, size), 7)

    /**
     * No method here branches on type 4, so this adapter takes each method's default path.
     */
    constructor() : this(LinkedHashSet<Any?>(), 4)

    private fun ignoreError(error: Throwable) {}

    /**
     * Every reader method requires an ImageReaderHolder delegate.
     */
    override fun getFormat(): Int {
        return (delegate as ImageReaderHolder).getFormat()
    }

    /**
     * The plane accessors require an Image.Plane delegate.
     */
    fun getBuffer(): ByteBuffer {
        return (delegate as Image.Plane).buffer
    }

    override fun close() {
        (delegate as ImageReaderHolder).close()
    }

    override fun onSuccess(result: Void?) {
        // Types 5 and 6 do nothing on success, because their delegates are closed only in
        // onFailure. Every other type runs its Runnable when the result arrives.
        when (type) {
            5 -> return
            6 -> return
            else -> (delegate as Runnable).run()
        }
    }

    fun getPixelStride(): Int {
        return (delegate as Image.Plane).pixelStride
    }

    override fun equals(other: Any?): Boolean {
        return when (type) {
            // Requiring the other side to be type 7 as well keeps equals consistent with the
            // CropSpec-based hashCode.
            7 -> other is Adapter && other.type == 7 && (delegate as CropSpec).equals(other.delegate)
            else -> super.equals(other)
        }
    }

    override fun getWidth(): Int {
        return (delegate as ImageReaderHolder).getWidth()
    }

    override fun getSurface(): Surface? {
        return (delegate as ImageReaderHolder).getSurface()
    }

    /**
     * The holder's image is wrapped before it is returned; a null image stays null.
     */
    override fun acquireImage(): PendingResult? {
        return toImageProxy((delegate as ImageReaderHolder).acquireImage())
    }

    override fun hashCode(): Int {
        return when (type) {
            7 -> (delegate as CropSpec).hashCode()
            else -> super.hashCode()
        }
    }

    override fun getHeight(): Int {
        return (delegate as ImageReaderHolder).getHeight()
    }

    override fun clearOnImageAvailableListener() {
        (delegate as ImageReaderHolder).clearOnImageAvailableListener()
    }

    override fun setOnImageAvailableListener(
        listener: ImageAvailableListener,
        executor: Executor
    ) {
        // The holder is handed the wrapper, not the caller's listener, so callbacks pass through
        // ListenerAdapter along with this adapter.
        val wrapped = ListenerAdapter(this, listener, 1)
        (delegate as ImageReaderHolder).setOnImageAvailableListener(wrapped, executor)
    }

    override fun getMaxImages(): Int {
        return (delegate as ImageReaderHolder).getMaxImages()
    }

    override fun acquireLatestImage(): PendingResult? {
        return toImageProxy((delegate as ImageReaderHolder).acquireLatestImage())
    }

    /**
     * The delegate is a function of the selected category; its return value is discarded.
     */
    override fun onCategorySelected(category: BookMarkCategoryEntity) {
        (delegate as (BookMarkCategoryEntity) -> Any?)(category)
    }

    fun getLabel(): String {
        // Type 1 reads a TextLabel, and every other type reads a NamedItem.
        return when (type) {
            1 -> (delegate as TextLabel).label
            else -> (delegate as NamedItem).label
        }
    }

    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        when (type) {
            // For type 9, the action runs after a denial only from Android 10 onward. Every other
            // type always runs it.
            9 -> {
                super<OnPermissionCallback>.onDenied(permissions, doNotAskAgain)
                if (!UiUtils.isBelowAndroid10()) {
                    (delegate as () -> Any?)()
                }
            }
            else -> {
                super<OnPermissionCallback>.onDenied(permissions, doNotAskAgain)
                (delegate as () -> Any?)()
            }
        }
    }

    /**
     * OkHttp calls either this or onResponse for a call, so the continuation is resumed once, with
     * the IOException as its failure.
     */
    override fun onFailure(call: Call, e: IOException) {
        (delegate as CancellableContinuation<Response>).resumeWith(Result.failure(e))
    }

    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        when (type) {
            // Both branches call the action, so type 9 runs it on every grant, whatever the API
            // level or allGranted.
            9 -> {
                val belowAndroid10 = UiUtils.isBelowAndroid10()
                val action = delegate as () -> Any?
                if (belowAndroid10 && allGranted) {
                    action()
                } else {
                    action()
                }
            }
            else -> (delegate as () -> Any?)()
        }
    }

    override fun onResponse(call: Call, response: Response) {
        (delegate as CancellableContinuation<Response>).resumeWith(Result.success(response))
    }

    fun getRowStride(): Int {
        return (delegate as Image.Plane).rowStride
    }

    /**
     * Only types 5 and 6 release their delegate on failure; the other types ignore it.
     */
    override fun onFailure(t: Throwable) {
        when (type) {
            5 -> (delegate as PendingResult).close()
            6 -> (delegate as ClosableResource).close()
            else -> return
        }
    }

    override fun toString(): String {
        return when (type) {
            7 -> (delegate as CropSpec).toString()
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun toImageProxy(image: PendingResult?): WrappedImage? {
            if (image == null) {
                return null
            }
            val tags = TagSet.EMPTY
            return WrappedImage(
                image,
                Size(image.width, image.height),
                StateWrapper(ProxyState(null, tags, image.info.timestamp))
            )
        }
    }
}
