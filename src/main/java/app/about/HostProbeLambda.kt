/*
 * Chooses the view model factory for BaseSettingsFragment: the shared owner's default factory when
 * it provides one, otherwise the fragment's own. Reading ownerLazy here resolves the owner if that
 * has not happened yet.
 */
package app.about

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal class HostProbeLambda(
    private val fragment: BaseSettingsFragment,
    private val ownerLazy: Lazy<*>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = (ownerLazy.value as ViewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
}
