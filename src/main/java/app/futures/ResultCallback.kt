package app.futures

/** The outcome of a future: its value, or the failure. */
interface ResultCallback<T> {
    fun onSuccess(result: T)
    fun onFailure(t: Throwable)
}
