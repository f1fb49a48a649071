/*
 * Supplies the activity's ViewModelStore when which is 0, otherwise its default creation extras.
 */
package app.browser.ui

import com.telrilix.securebrowser.page.HomePersonalActivity

class HomePersonalStoreLambda(
    private val activity: HomePersonalActivity,
    private val which: Int,
) : Function0<Any> {
    override fun invoke(): Any = when (which) {
        0 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
