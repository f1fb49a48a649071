package app.image

import com.bumptech.glide.load.engine.DiskCacheStrategy

/** How loaded images are cached on disk. */
enum class CacheMode(val strategy: DiskCacheStrategy) {
    NONE(DiskCacheStrategy.NONE),
    ALL(DiskCacheStrategy.ALL),
    AUTOMATIC(DiskCacheStrategy.AUTOMATIC),
}
