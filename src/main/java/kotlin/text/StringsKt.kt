/*
 * Forwards to kotlin.text helpers for padding, indenting, region matching, prefix and suffix
 * tests, replacing, splitting, substring extraction and searching, fixing some arguments such as
 * the delimiter '.', the chunk size 16384 or the text "Infinity". No state is shared; each result
 * is whatever the wrapped call returns.
 */
@file:JvmMultifileClass
@file:JvmName("StringsAliasKt")

package kotlin.text

import kotlin.random.Random
import kotlin.ranges.IntRange

fun String.A(): List<String> = lines()

/**
 * Pads with leading zeros: length 3 turns "7" into "007"; longer input is returned unchanged.
 */
fun B(length: Int, input: String): String = input.padStart(length, '0')

fun String.C(): String = prependIndent()

/**
 * Picks one character at random from the 62 digits and letters.
 */
fun D(random: Random.Default): Char =
    "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".random(random)

/**
 * Compares length characters of input from thisOffset with the start of "Infinity", ignoring case;
 * "-inf" with offset 1 and length 3 gives true, and out-of-range offsets give false.
 */
fun E(thisOffset: Int, length: Int, input: String): Boolean = input.regionMatches(
    thisOffset,
    "Infinity",
    0,
    length,
    ignoreCase = true,
)

fun String.F(
  thisOffset: Int,
  otherOffset: Int,
  other: String,
  length: Int,
): Boolean = this.regionMatches(thisOffset, other, otherOffset, length)

fun String.G(prefix: String): String = removePrefix(prefix)

fun String.H(suffix: String): String = removeSuffix(suffix)

/**
 * Strips one quote from each end only when both ends have one.
 */
fun String.I(): String = removeSurrounding("\"")

fun J(n: Int, input: String): String = input.repeat(n)

fun String.K(): String = replace(
    oldValue = "/",
    newValue = "_",
    ignoreCase = false,
)

fun String.L(
  oldChar: Char,
  newChar: Char,
): String = replace(oldChar, newChar)

fun String.M(
  oldValue: String,
  newValue: String,
): String = replace(oldValue, newValue)

/**
 * Throws unless the string has exactly one character.
 */
fun String.N(): Char = single()

fun CharSequence.O(delimiters: CharArray): List<String> = split(*delimiters)

fun String.P(delimiters: Array<String>): List<String> = split(*delimiters)

fun Q(
  startIndex: Int,
  input: String,
  prefix: String,
): Boolean = input.startsWith(prefix, startIndex, ignoreCase = true)

fun String.R(prefix: String): Boolean = startsWith(prefix, ignoreCase = true)

fun S(
  startIndex: Int,
  input: String,
  prefix: String,
): Boolean = input.startsWith(prefix, startIndex)

fun String.T(char: Char): Boolean = startsWith(char)

fun String.U(prefix: String): Boolean = startsWith(prefix)

/**
 * Text after the first newline, or "" if there is none.
 */
fun String.V(): String = substringAfter('\n', "")

fun String.W(delimiter: String): String {
  val substringAfter = substringAfter(delimiter = delimiter, missingDelimiterValue = "")
  return substringAfter
}

/**
 * Returns the whole string when it has no '$'.
 */
fun String.X(): String = substringAfter('$')

fun String.Y(delimiter: String): String = substringAfter(delimiter)

/**
 * Text after the last dot, so "a.b.c" gives "c", and "" when there is no dot.
 */
fun String.Z(): String = substringAfterLast('.', "")

fun String.a0(delimiter: Char): String = substringAfterLast(delimiter)

fun String.b0(delimiter: String): String = substringAfterLast(delimiter)

fun String.c0(delimiter: Char): String = substringBefore(delimiter)

fun String.d0(delimiter: String): String = substringBefore(delimiter)

fun String.e0(): String {
  val substringBeforeLast = substringBeforeLast(
      delimiter = ".",
      missingDelimiterValue = "",
  )
  return substringBeforeLast
}

fun String.f0(missingDelimiterValue: String): String = this.substringBeforeLast('.', missingDelimiterValue)

/**
 * Returns the whole string when it has no dot.
 */
fun String.g0(): String = substringBeforeLast(".")

fun String.h0(delimiter: Char): String = substringBeforeLast(delimiter)

fun String.i0(): String = trimMargin()

fun StringBuilder.m(vararg strings: String) {
  append(*strings)
}

/**
 * Splits into pieces of at most 16384 characters; only the last may be shorter, and "" yields an
 * empty list.
 */
fun String.n(): List<String> = chunked(16384)

fun CharSequence.o(char: Char): Boolean = contains(char)

fun CharSequence.p(other: String): Boolean = contains(other)

fun String.q(): String = drop(1)

/**
 * The builder itself is not changed.
 */
fun StringBuilder.r(): CharSequence = dropLast(1)

fun String.s(char: Char): Boolean = endsWith(char)

fun String.t(suffix: String): Boolean = endsWith(suffix)

fun String.u(other: String): Boolean = equals(other, ignoreCase = true)

/**
 * 0 until length, empty for "".
 */
fun String.v(): IntRange = indices

// mask holds indexOf's default-argument flags; bit 2 searches from the start instead
fun CharSequence.w(
  char: Char,
  startIndex: Int,
  mask: Int,
): Int = indexOf(char, if (mask and 2 != 0) 0 else startIndex)

// mask holds indexOf's default-argument flags; bit 2 searches from the start instead
fun x(
  string: String,
  startIndex: Int,
  mask: Int,
  sequence: CharSequence,
): Int = sequence.indexOf(string, if (mask and 2 != 0) 0 else startIndex)

// mask holds lastIndexOf's default-argument flags; bit 2 searches from the end instead
fun String.y(
  char: Char,
  startIndex: Int,
  mask: Int,
): Int = lastIndexOf(char, if (mask and 2 != 0) lastIndex else startIndex)

// mask holds lastIndexOf's default-argument flags; bit 2 searches from the end instead
fun String.z(
  startIndex: Int,
  mask: Int,
  string: String,
): Int = lastIndexOf(string, if (mask and 2 != 0) lastIndex else startIndex)
