/*
 * Every string helper goes through concat, which joins the string forms of its parts with no
 * separator, so join, withExtension and appendSuffix all give the same result.
 */
package app.adapter

import app.util2.getExtension as extensionOf

/** String joins as the code's string templates make them (null parts read "null"). */
object StringUtils {
    /**
     * For example, concat("a", null, 1) gives "anull1".
     */
    @JvmStatic fun concat(vararg parts: Any?): String = parts.joinToString("")
    @JvmStatic fun join(vararg parts: Any?): String = concat(*parts)
    @JvmStatic fun withExtension(name: String?, extension: String): String = concat(name, extension)
    @JvmStatic fun appendSuffix(name: String?, suffix: String): String = concat(name, suffix)
    /**
     * The name is handed to app.util2's getExtension, which is imported under another name.
     */
    @JvmStatic fun getExtension(name: String): String = name.extensionOf()

    /** base + (start - fraction) * range: the value shrinks from base + range toward base as fraction nears start. */
    @JvmStatic fun interpolate(start: Float, fraction: Float, range: Float, base: Float): Float = base + (start - fraction) * range
}
