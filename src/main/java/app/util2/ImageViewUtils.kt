/*
 * Loads images into ImageViews and sets a status icon. Both loaders branch the same way. A null or
 * empty path shows def_loading with no caching. A path ending in ".gif", in any case, goes through
 * Glide as an animated GIF, cached on disk as a resource and center-cropped. Any other path goes
 * to ImageLoader with full caching and def_loading as placeholder and error image. The two loaders
 * differ only in binding to a passed context or to the view.
 */
package app.util2

import android.content.Context
import android.widget.ImageView
import com.telrilix.securebrowser.R
import app.image.CacheMode
import app.share.KeyboardUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * False only for FIT_XY.
 */
val ImageView.isNotFitXy: Boolean get() = scaleType != ImageView.ScaleType.FIT_XY

fun ImageView.loadImage(context: Context, imagePath: String?) {
    when {
        imagePath.isNullOrEmpty() -> {
            ImageLoader.load(this, R.mipmap.def_loading, mode = CacheMode.NONE)
        }

        imagePath.endsWith(".gif", true) -> {
            Glide.with(context)
                .asGif()
                .load(imagePath)
                .placeholder(R.mipmap.def_loading)
                .error(R.mipmap.def_loading).diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().into(this)
        }

        else -> {
            ImageLoader.load(
                this, imagePath, context,
                R.mipmap.def_loading, errorId = R.mipmap.def_loading,
                mode = CacheMode.ALL
            )
        }
    }
}

fun ImageView.loadImageWithoutContext(imagePath: String?) {
    when {
        imagePath.isNullOrEmpty() -> {
            ImageLoader.load(this, R.mipmap.def_loading, mode = CacheMode.NONE)
        }

        imagePath.endsWith(".gif", true) -> {
            // Glide.with(view) ties the request to the lifecycle of the view's host, not to a
            // passed context.
            Glide.with(this)
                .asGif()
                .load(imagePath)
                .placeholder(R.mipmap.def_loading)
                .error(R.mipmap.def_loading).diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop()
                .into(this)
        }

        else -> {
            ImageLoader.load(
                this, imagePath, placeholder = R.mipmap.def_loading,
                errorId = R.mipmap.def_loading,
                mode = CacheMode.ALL
            )
        }
    }
}

fun ImageView.setStatusIcon(status: String?) {
    // A null or empty status passes the view to KeyboardUtils.hide and returns.
    if (status.isNullOrEmpty()) {
        KeyboardUtils.hide(this)
        return
    }

    KeyboardUtils.show(this)

    // Only "2", "3" and "4" map to icons. Any other status calls KeyboardUtils.hide after show was
    // already called above.
    when (status) {
        "2" -> setImageResource(R.drawable.ic_status_done)
        "3" -> setImageResource(R.drawable.ic_status_reviewing)
        "4" -> setImageResource(R.drawable.ic_status_review_failed)
        else -> KeyboardUtils.hide(this)
    }
}

/** Callers name these as members of ImageViewUtils. */
object ImageViewUtils {
    @JvmStatic fun loadImageWithoutContext(view: ImageView, imagePath: String?) = view.loadImageWithoutContext(imagePath)
    @JvmStatic fun setStatusIcon(view: ImageView, status: String?) = view.setStatusIcon(status)
    @JvmStatic fun isNotFitXy(view: ImageView) = view.isNotFitXy
}
