/*
 * Wraps a mutable ArrayList that accepts nulls and duplicates and starts empty for each holder.
 */
package app.viewtag

/** The entries kept under one view tag. */
class ViewTagHolder {
    val items = ArrayList<Any?>()
}
