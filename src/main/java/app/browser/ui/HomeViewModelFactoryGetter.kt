/*
 * Hands out the home activity's default ViewModel factory as a function object, reading the
 * property anew on each call.
 */
package app.browser.ui

import androidx.lifecycle.ViewModelProvider
import com.telrilix.securebrowser.page.HomePersonalActivity

class HomeViewModelFactoryGetter(private val activity: HomePersonalActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
