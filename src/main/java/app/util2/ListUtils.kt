package app.util2

/**
 * Converts this [List] to [ArrayList] if it's not already one.
 * Returns itself if it's already an [ArrayList].
 */
fun <T> List<T>.toArrayList(): ArrayList<T> {
    // An existing ArrayList is returned itself, not copied, so later changes show in both.
    return this as? ArrayList<T> ?: ArrayList(this)
}
