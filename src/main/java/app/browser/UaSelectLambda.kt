/*
 * Marks a user agent entry as selected, then writes it through the owner's DAO on that DAO's
 * database. It returns whatever runOnDatabase returns.
 */
package app.browser

import app.database.UaInsertCallable
import app.util2.ChannelHelper
import com.telrilix.securebrowser.model.UaBean

class UaSelectLambda(
    val owner: BrowserHomeBase,
    val bean: UaBean,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        bean.isSelected = true
        val dao = owner.uaDao
        return ChannelHelper.runOnDatabase(dao.database, UaInsertCallable(dao, bean, 0), false, true)
    }
}
