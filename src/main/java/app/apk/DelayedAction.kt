/*
 * Suspends for the given milliseconds, then runs the action.
 */
package app.apk

import kotlinx.coroutines.delay

suspend fun delayedAction(delayTimeInMilliSeconds: Long, action: () -> Unit) {
    delay(delayTimeInMilliSeconds)
    action()
}
