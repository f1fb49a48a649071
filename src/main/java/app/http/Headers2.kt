/*
 * Keeps headers in a mutable list built from name-value pairs, and iterates straight over that
 * list, so iterator removals change it.
 */
package app.http

import kotlin.Pair

/**
 * HTTP 请求头集合
 */
class Headers2(vararg pairs: Pair<String, String>) : MutableIterable<Header> {
    val entries: MutableList<Header> = pairs.map {
        Header(it.first, it.second)
    }.toMutableList()

    override fun iterator(): MutableIterator<Header> = entries.iterator()
}
