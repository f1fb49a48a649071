/*
 * Returns the activity's ViewModel store when type is 0 and its default creation extras otherwise,
 * typed as Any.
 */
package app.browser.ui

import com.telrilix.securebrowser.page.FirebaseDeployActivity

class ViewModelStoreOrExtrasGetter(private val activity: FirebaseDeployActivity, val type: Int) : () -> Any {
    override fun invoke(): Any = when (type) {
        0 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
