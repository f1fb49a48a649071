/*
 * Both holders defer reaching their store until first use, then reuse that instance.
 */
package app.event

import app.dns.AppPrefs
import app.global.AppGlobals

// Where the queue of unsent events ("mHenEvent") is kept: the app's key-value store.
object EventStore {
    val storage: Lazy<Any> = lazy { AppGlobals.helper }
}

object HenEventHolder {
    val lazyStorage: Lazy<AppPrefs> = lazy { AppPrefs }
}
