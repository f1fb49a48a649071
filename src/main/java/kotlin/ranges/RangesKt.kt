/*
 * Clamps numbers and steps ranges through kotlin.ranges helpers, some with fixed bounds.
 */
@file:JvmMultifileClass
@file:JvmName("RangesAliasKt")

package kotlin.ranges

fun Long.a(): Long = coerceAtLeast(0L)

fun b(maximumValue: Double): Double = 20.0.coerceAtMost(maximumValue)

/**
 * Throws when maximumValue is negative.
 */
fun Int.c(maximumValue: Int): Int = this.coerceIn(minimumValue = 0, maximumValue = maximumValue)

fun Long.d(range: LongRange): Long = coerceIn(range)

fun IntRange.e(stepSize: Int): IntProgression = this step stepSize
