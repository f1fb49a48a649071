/*
 * Replaces the view model's history LiveData value; must be called on the main thread.
 */
package app.overview

import com.telrilix.securebrowser.model.VisitHistoryEntity

class PublishListAction2(
    private val viewModel: BrowserViewModel,
    private val items: List<VisitHistoryEntity>
) {
    fun publish() {
        viewModel.history.value = items
    }
}
