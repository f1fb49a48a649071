package app.result

/** Receives the result of a launched activity-result request. */
interface ResultCallback<T> {
    fun onResult(result: T)
}
