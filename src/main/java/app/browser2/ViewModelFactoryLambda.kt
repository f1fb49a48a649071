/*
 * Supplies the ViewModel factory. The lazy store owner is resolved only when invoked, and its
 * default factory is preferred when it offers one.
 */
package app.browser2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal class ViewModelFactoryLambda(
    private val fragment: SearchFragment,
    private val storeOwner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override operator fun invoke(): ViewModelProvider.Factory {

        // Use the owner's default factory when it has one, else the fragment's own.
        val storeOwner = storeOwner.value
        return if (storeOwner is HasDefaultViewModelProviderFactory) {
            storeOwner.defaultViewModelProviderFactory
        } else {
            // This falls back to the fragment's factory, while the extras lambda falls back to
            // empty extras for the same kind of owner.
            fragment.defaultViewModelProviderFactory
        }
    }


}
