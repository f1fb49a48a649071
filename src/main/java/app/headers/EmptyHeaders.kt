package app.headers

/** No extra request headers. */
object EmptyHeaders {
    @JvmField
    val EMPTY: Map<String, String> = emptyMap()
}
