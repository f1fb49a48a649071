/*
 * Runs a BookMarkQueryFunction against the owner's UaDao database through ChannelHelper and
 * returns the untyped result.
 */
package app.browser

import app.database.BookMarkQueryFunction
import app.database.UaDao
import app.util2.ChannelHelper

internal suspend fun loadSquaresLambda(owner: BrowserHomeBase): Any? {
    val dao: UaDao = owner.uaDao
    return ChannelHelper.query(dao.database, BookMarkQueryFunction(5), true, false)
}
