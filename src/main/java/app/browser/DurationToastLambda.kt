/*
 * Shows a toast whose text is one of two string resources, picked by whether duration is positive.
 */
package app.browser

import com.hjq.toast.Toaster
import com.telrilix.securebrowser.frostweb.BrowserActivity
import kotlinx.coroutines.CoroutineScope

class DurationToastLambda(
    val duration: Long,
    val activity: BrowserActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val bookmark = activity.let {
            // Only a strictly positive duration takes the first resource; 0L and negatives fall
            // back to the same resource CountToastLambda uses.
            if ((duration) > 0L)
                it.run { getString(2131886452) }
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
