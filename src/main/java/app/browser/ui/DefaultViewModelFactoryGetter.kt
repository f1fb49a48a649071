/*
 * Hands out the activity's default ViewModel factory as a function object, reading the property
 * anew on each call.
 */
package app.browser.ui

import androidx.lifecycle.ViewModelProvider
import com.telrilix.securebrowser.page.FirebaseDeployActivity

class DefaultViewModelFactoryGetter(private val activity: FirebaseDeployActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
