/*
 * target must be the HistoryFragment the delete ran for, or the cast throws. Edit mode is left
 * only while the history adapter is enabled, so running this outside edit mode just reloads the
 * list.
 */
package app.browser

import app.about.HistoryFragment
import app.coroutines.CoroutineScopeHolder

/**
 * Finally step of the history delete that BrowserListenerHub launches (kind 5): whatever the
 * outcome, leaves edit mode and reloads the history list.
 */
class CallbackBlock(
    private val target: Any,
    private val kind: Int
) : (CoroutineScopeHolder, Throwable?) -> Unit {

    override fun invoke(scope: CoroutineScopeHolder, error: Throwable?) {
        val fragment = target as HistoryFragment
        if (fragment.getHistoryAdapter().enabled) fragment.exitEditMode()
        fragment.loadHistory()
    }
}
