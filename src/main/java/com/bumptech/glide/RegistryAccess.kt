/*
 * Declared in Glide's own package so it can call RegistryFactory. glide must be non-null or the !!
 * throws, and null modules count as an empty list.
 */
package com.bumptech.glide

import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.module.GlideModule

// Glide's registry set-up (package-private in the library), for the app's lazy registry supplier.
object RegistryAccess {
    @Suppress("UNCHECKED_CAST")
    fun createRegistry(glide: Glide?, modules: List<*>?, module: AppGlideModule?): Registry =
        RegistryFactory.createAndInitRegistry(glide!!, (modules ?: emptyList<GlideModule>()) as List<GlideModule>, module)
}
