/*
 * Shows a toast whose text is one of two string resources, picked by whether count is positive.
 */
package app.browser

import com.hjq.toast.Toaster
import com.telrilix.securebrowser.frostweb.BrowserActivity
import kotlinx.coroutines.CoroutineScope

class CountToastLambda(
    val count: Int,
    val activity: BrowserActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val bookmark = activity.let {
            // Zero and negative counts both take the second resource: count 0 or -1 gives it,
            // count 3 gives the first.
            if (count > 0)
                it.run { getString(2131886672) }
            else
                it.run {
                    getString(
                        2131886388
                    )
                }
        }
        Toaster.show(bookmark)
    }
}
