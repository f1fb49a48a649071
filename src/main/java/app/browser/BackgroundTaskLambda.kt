/*
 * Runs a suspendable query for the host and hands back whatever ChannelHelper.perform returns,
 * untyped.
 */
package app.browser

import app.database.BookMarkQueryFunction
import kotlinx.coroutines.CoroutineScope
import app.util2.ChannelHelper

class BackgroundTaskLambda(
    val host: BrowserHomeBase
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        with(host) {
            with(
                uaDao
            ) {
                with(
                    BookMarkQueryFunction(7)
                ) {
                    // Inside the innermost with, this is the BookMarkQueryFunction, not the host,
                    // and database resolves through the outer receivers.
                    return ChannelHelper.perform(database, this, false, true)
                }
            }
        }
    }
}
