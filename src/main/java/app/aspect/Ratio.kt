/*
 * Integer codes for the two preview aspect ratios, 0 and 1.
 */
package app.aspect

/** Preview aspect ratios, numbered as CameraX's AspectRatio. */
object Ratio {
    const val RATIO_4_3 = 0
    const val RATIO_16_9 = 1
}
