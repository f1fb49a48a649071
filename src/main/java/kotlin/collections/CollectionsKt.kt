/*
 * Forwards to the standard library's collection extensions for conversion, set algebra, binary
 * search, joining and element access, fixing some arguments such as the default size 10 or a
 * single dropped element. Functions share no state; each returns what the wrapped call returns or
 * throws what it throws.
 */
@file:JvmMultifileClass
@file:JvmName("CollectionsAliasKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlin.collections

import kotlin.sequences.Sequence

fun List<Any?>.A(): HashSet<Any?> = toHashSet()

fun ArrayList<Int>.B(): IntArray = toIntArray()

fun Set<Any?>.C(): MutableSet<Any?> = toMutableSet()

/**
 * The result keeps the receiver's order, then adds the new elements of other.
 */
fun Set<Any?>.D(other: Set<Any?>): Set<Any?> = union(other)

fun List<Any?>.E(): Iterable<IndexedValue<Any?>> = withIndex()

/**
 * Stops at the shorter side: three elements zipped with two give two pairs.
 */
fun Iterable<Any?>.F(other: Collection<Any?>): List<Pair<Any?, Any?>> = zip(other)

fun c(elements: Iterable<Any?>, collection: MutableCollection<Any?>) {
  collection.addAll(elements)
}

fun MutableCollection<Any?>.d(elements: Sequence<Any?>) {
  addAll(elements)
}

fun MutableCollection<Any?>.e(elements: Array<Any?>) {
  addAll(elements)
}

/**
 * True for an empty collection.
 */
fun Collection<Any?>.f(predicate: (Any?) -> Boolean): Boolean = all(predicate)

/**
 * The list must be sorted ascending with nulls first; a miss returns -(insertion point) - 1, so
 * searching 4 in [1, 3, 5] gives -3.
 */
fun <T : Comparable<T>> List<T?>.g(element: T?): Int = binarySearch(element)

fun <T> List<T>.h(comparison: (T) -> Int): Int = binarySearch(comparison = comparison)

/**
 * Returns the size when the receiver is a Collection, otherwise 10.
 */
fun Iterable<Any?>.i(): Int = collectionSizeOrDefault(10)

fun List<Any?>.j(): List<Any?> = dropLast(1)

fun <R> List<*>.k(klass: Class<R>): List<R> = filterIsInstance(klass)

/**
 * Throws NoSuchElementException when empty.
 */
fun Collection<Any?>.l(): Any? = first()

fun ArrayList<Iterable<Any?>>.m(): List<Any?> = flatten()

fun Set<Any?>.n(other: Set<Any?>): Set<Any?> = intersect(other)

// mask holds joinTo's default-argument flags; each set bit puts the default in place of that argument
fun Collection<Any?>.o(
  buffer: StringBuilder,
  separator: String?,
  prefix: String?,
  postfix: String?,
  transform: ((Any?) -> CharSequence)?,
  mask: Int,
): Appendable = joinTo(
    buffer,
    separator = if (mask and 2 != 0) ", " else separator!!,
    prefix = if (mask and 4 != 0) "" else prefix!!,
    postfix = if (mask and 8 != 0) "" else postfix!!,
    limit = if (mask and 16 != 0) -1 else 0,
    truncated = if (mask and 32 != 0) "..." else throw NullPointerException(),
    transform = if (mask and 64 != 0) null else transform,
)

// mask holds joinToString's default-argument flags; each set bit puts the default in place of that argument
fun Iterable<Any?>.p(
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

fun Collection<Any?>.q(): Any? = last()

/**
 * Null both when empty and when the last element is null.
 */
fun Collection<Any?>.r(): Any? = lastOrNull()

fun Collection<Any?>.s(transform: (Any?) -> Any?): List<Any?> = map(transform)

fun <T : Comparable<T>> ArrayList<T>.t(): T? = minOrNull()

/**
 * Removes only the first element equal to element: "a" taken from [a, b, a] gives [b, a].
 */
fun u(element: String, iterable: Iterable<Any?>): List<Any?> = iterable.minus(element)

fun java.util.AbstractSet<Any?>.v(predicate: (Any?) -> Boolean) {
  retainAll(predicate)
}

fun List<Any?>.w(): List<Any?> = shuffled()

/**
 * Throws unless the collection has exactly one element.
 */
fun Collection<Any?>.x(): Any? = single()

fun Collection<Any?>.y(): Any? = singleOrNull()

fun List<Boolean>.z(): BooleanArray = toBooleanArray()
