/*
 * Forwards to the standard library's array helpers (copyInto, fill, indexOf, joinTo, joinToString,
 * sortedWith), taking arguments in its own order, so callers must match source, destination and
 * offsets by name. No state is shared; the annotations place the functions in the JVM class
 * ArraysAliasKt and allow use of internal declarations such as Symbol.
 */
@file:JvmMultifileClass
@file:JvmName("ArraysAliasKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlin.collections

import java.io.Serializable

import kotlinx.coroutines.internal.Symbol

/**
 * Copies source[startIndex, endIndex) into destination from destinationOffset, so start 2, end 5
 * and offset 0 fill destination[0..2]; copyInto throws if the range falls outside either array.
 */
fun j(
  destinationOffset: Int,
  startIndex: Int,
  source: IntArray,
  destination: IntArray,
  endIndex: Int,
) {
  source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

/**
 * Writes the copied range from destination index 0.
 */
fun CharArray.k(destination: CharArray, startIndex: Int, endIndex: Int) {
  copyInto(destination, 0, startIndex, endIndex)
}

fun l(
  source: LongArray,
  destination: LongArray,
  destinationOffset: Int,
  startIndex: Int,
  endIndex: Int,
) {
  source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

/**
 * Only element references are copied, so both arrays then share the same objects.
 */
fun m(
  source: Array<Any?>,
  destination: Array<Any?>,
  destinationOffset: Int,
  startIndex: Int,
  endIndex: Int,
) {
  source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun n(
  source: ShortArray,
  destination: ShortArray,
  destinationOffset: Int,
  startIndex: Int,
  endIndex: Int,
) {
  source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun ByteArray.o(destination: ByteArray, startIndex: Int, endIndex: Int) {
  copyInto(destination, startIndex = startIndex, endIndex = endIndex)
}

/**
 * Copies the first endIndex elements to the front of destination.
 */
fun IntArray.p(destination: IntArray, endIndex: Int) {
  copyInto(destination, endIndex = endIndex)
}

// mask holds copyInto's default-argument flags; bit 8 copies up to the end of the source
fun Array<Any?>.q(
  destination: Array<Any?>,
  endIndex: Int,
  mask: Int,
) {
  copyInto(destination, endIndex = if (mask and 8 != 0) size else endIndex)
}

fun r(value: Int, array: IntArray) {
  array.fill(value)
}

/**
 * A byte of -1 has every bit set.
 */
fun ByteArray.s() {
  fill(-1)
}

internal fun Array<Any?>.t(value: Symbol) {
  fill(value)
}

fun Array<Any?>.u(element: Serializable?): Int = indexOf(element)

/**
 * Appends with the default ", " separator, so [1, 2] appends "<1, 2>".
 */
fun Array<Any?>.v(buffer: StringBuilder, transform: ((Any?) -> CharSequence)?) {
  joinTo(buffer, prefix = "<", postfix = ">", transform = transform)
}

// mask holds joinToString's default-argument flags; each set bit puts the default in place of that argument
fun Array<Any?>.w(
  separator: String?,
  prefix: String?,
  postfix: String?,
  transform: ((Any?) -> CharSequence)?,
  mask: Int,
): String = joinToString(
    separator = if (mask and 1 != 0) ", " else separator!!,
    prefix = if (mask and 2 != 0) "" else prefix!!,
    postfix = if (mask and 4 != 0) "" else postfix!!,
    limit = if (mask and 8 != 0) -1 else 0,
    truncated = if (mask and 16 != 0) "..." else throw NullPointerException(),
    transform = if (mask and 32 != 0) null else transform,
)

fun Array<Any?>.x(comparator: Comparator<in Any?>): List<Any?> = sortedWith(comparator)
