/*
 * Toggles the clear button with the query text: a query that is empty or only whitespace passes
 * ivClear to KeyboardUtils.hide, and any other text passes it to show.
 */
package app.about

import app.share.KeyboardUtils

class ClearButtonLambda(private val owner: CategoryBookmarkFragment) :
    suspend (String) -> Unit {
    override suspend fun invoke(query: String) {
        val isBlank = query.trim().toString().length == 0
        if (isBlank) {
            KeyboardUtils.hide(owner.binding.ivClear)
        } else {
            KeyboardUtils.show(owner.binding.ivClear)
        }
    }
}
