/*
 * Refreshes the home screen state. While a launch is pending it shows the error state. Otherwise
 * it builds the home items on IO and shows them in the recycler view, hiding the other state
 * views. If the item list is empty, it shows the empty state instead.
 */
package app.browser

import android.view.View
import emptystate.EmptyViewState
import com.telrilix.securebrowser.frostweb.BrowserActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StateRefreshLambda(val activity: BrowserHomeBase) {

    suspend operator fun invoke() {
        if (activity.isLaunchPending) {
            val helper = activity.stateLayoutHelper
            // The error state's action calls this factory each time it fires.
            val ref = LazyResourceFactory(activity, 9)
            helper.showState(activity as BrowserActivity, EmptyViewState.ERROR) { ref() }
            return
        }
        val clipboardItems = withContext(Dispatchers.IO) {
            buildNewHomeData(activity)
        }
        if (clipboardItems.isNotEmpty()) {
            val helper = activity.stateLayoutHelper
            (helper.contentView as View?)?.visibility = View.GONE
            (helper.inflatedView as View?)?.visibility = View.GONE
            (helper.recyclerView as View).setVisibility(View.VISIBLE)
            activity.loadSuggestedLinks(clipboardItems)
        } else {
            val helper = activity.stateLayoutHelper
            helper.showState(activity as BrowserActivity, EmptyViewState.EMPTY, null)
        }
    }
}
