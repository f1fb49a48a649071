/*
 * Sends each emission of the shared flow to a SettingsEventCollector bound to the scope and
 * fragment. A shared flow never completes, so collectEvents suspends until its scope is cancelled.
 */
package app.about

import app.browser.SettingsEventCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

internal class EventCollectorLambda(
    private val eventFlow: MutableSharedFlow<Any>,
    private val fragment: SettingsFragment
) {
    suspend fun collectEvents(scope: CoroutineScope) {
        eventFlow.collect(SettingsEventCollector(scope, fragment, 2))
    }
}
