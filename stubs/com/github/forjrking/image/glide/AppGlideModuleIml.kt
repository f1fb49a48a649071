// Stand-in for the forjrking image library's Glide module (com.github.forjrking.image.glide): applies the
// app's ImageLoaderConfig to Glide's builder.
package com.github.forjrking.image.glide

import android.content.Context
import app.application.ImageLoaderConfig
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.module.AppGlideModule

class AppGlideModuleIml : AppGlideModule() {
    companion object {
        @JvmField var a: ImageLoaderConfig? = null
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        a?.applyOptions(context, builder)
    }

    override fun isManifestParsingEnabled(): Boolean = false
}
