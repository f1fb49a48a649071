/*
 * Supplies a fixed JSON error reply, code 1002, reporting an empty crash log.
 */
package app.browser.ui

import kotlinx.coroutines.CoroutineScope

object EmptyCrashLogLambda {
	suspend operator fun CoroutineScope.invoke(): String? {
		return "{\"code\":1002,\"msg\":\"crashLog is empty!\"}"
	}
}
