/*
 * Yields each list element in index order, with the index range fixed from length() when the
 * iterator is built.
 */
package app.share

import app.error.IndexedList

class ReadOnlyListIterator(private val list: IndexedList) : Iterator<Any> {
    private val indices = (0 until list.length()).iterator()
    override fun hasNext() = indices.hasNext()
    override fun next(): Any = list[indices.nextInt()]
}
