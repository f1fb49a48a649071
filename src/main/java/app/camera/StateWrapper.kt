/*
 * Wraps one ProxyState value in an immutable holder.
 */
package app.camera

import app.metadata.ProxyState

class StateWrapper(val state: ProxyState)
