package app.share

import org.json.JSONArray

/** The elements of a JSON array, in order. */
class JsonArrayIterable(private val array: JSONArray) : Iterable<Any?> {
    override fun iterator(): Iterator<Any?> = (0 until array.length()).asSequence().map { array.opt(it) }.iterator()
}
