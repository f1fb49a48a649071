package app.math

object InterpolationUtils {
    // (end - start) * fraction + base: with base = start the value runs from start to end as
    // fraction goes from 0 to 1.
    @JvmStatic
    fun interpolate(end: Float, start: Float, fraction: Float, base: Float): Float = (end - start) * fraction + base
}
