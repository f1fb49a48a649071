/*
 * Runs getTotalCountSearchByName for the keyword on IO and hands the count to the callback; a null
 * or empty keyword passes null without querying.
 */
package app.about

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchCountDispatcher(
    private val callback: (Int?) -> Unit,
    private val keyword: String?,
    private val owner: BaseSettingsFragment
) {
    suspend fun dispatch() {
        withContext(Dispatchers.IO) {
            if (keyword.isNullOrEmpty()) null
            else owner.getViewModel().bookmarkDao.getTotalCountSearchByName(keyword)
        }.let { callback(it) }
    }
}
