/*
 * Builds one Glide request per call. It picks the request manager from the context or the view,
 * adds only the options whose arguments differ from their defaults, then attaches the listener and
 * loads into the view.
 */
package app.util2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.image.CacheMode
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener

/** Loads images into views with Glide. */
object ImageLoader {
    /**
     * uri is a URL, file path, resource id or bitmap. Zero ids mean no placeholder or error image;
     * a radius above 0 rounds the corners after the other transformations.
     */
    @JvmStatic
    fun load(
        image: ImageView,
        uri: Any?,
        context: Context? = null,
        placeholder: Int = 0,
        errorId: Int = 0,
        mode: CacheMode? = null,
        crossfade: Boolean = false,
        radius: Int = 0,
        transforms: Array<out Transformation<Bitmap>> = emptyArray(),
        listener: RequestListener<Drawable>? = null,
    ) {
        // Glide.with(image) ties the request to the view's host; a passed context is used instead
        // when given.
        var request = (if (context != null) Glide.with(context) else Glide.with(image)).load(uri)
        if (placeholder != 0) request = request.placeholder(placeholder)
        if (errorId != 0) request = request.error(errorId)
        if (mode != null) request = request.diskCacheStrategy(mode.strategy)
        if (crossfade) request = request.transition(DrawableTransitionOptions.withCrossFade())
        // Rounding goes last so corners are cut on the already transformed bitmap, as with a crop
        // followed by radius 8.
        val all: Array<out Transformation<Bitmap>> = if (radius > 0) arrayOf(*transforms, RoundedCorners(radius)) else transforms
        // Skipping transform when the list is empty leaves Glide's scale-type handling for the
        // ImageView in place.
        if (all.isNotEmpty()) request = request.transform(*all)
        request.listener(listener).into(image)
    }

    /** A URL with the placeholder also shown on error. */
    @JvmStatic
    fun loadUrl(image: ImageView, url: String?, placeholder: Int, listener: RequestListener<Drawable>?, radius: Int) =
        load(image, url, placeholder = placeholder, errorId = placeholder, radius = radius, listener = listener)

    @JvmStatic
    fun loadImage(image: ImageView, bitmap: Bitmap?) = load(image, bitmap)
}
