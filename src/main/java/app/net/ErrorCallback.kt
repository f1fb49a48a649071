package app.net

/**
 * Receives the errors of network requests.
 */
interface ErrorCallback {
    fun onError(exception: Throwable)

    /** Used until the application sets its own: prints the error. */
    object DEFAULT : ErrorCallback {
        override fun onError(exception: Throwable) = exception.printStackTrace()
    }
}
