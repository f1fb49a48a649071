/*
 * Supplies a fresh BrowserSession each time it is invoked, so it can be passed wherever a plain
 * no-argument function is expected.
 */
package app.factory

import app.session.BrowserSession

object InstanceFactory : () -> BrowserSession {
    override fun invoke(): BrowserSession = BrowserSession()
}
