/*
 * Picks the ViewModelProvider.Factory for a lazily resolved owner: the owner's own default factory
 * when it implements HasDefaultViewModelProviderFactory, otherwise the fragment's default factory.
 */
package app.download.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.internal.Lambda

class ViewModelFactoryLambda(
    private val owner: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading ownerLazy.value forces the lazy, so the owner is created on the first invoke.
        var storeOwner = ownerLazy.value
        var factoryOwner: HasDefaultViewModelProviderFactory? = null
        if (storeOwner is HasDefaultViewModelProviderFactory) {
            factoryOwner = storeOwner
        }

        var factory: ViewModelProvider.Factory?
        if (factoryOwner != null) {
            factory = factoryOwner.defaultViewModelProviderFactory
            if (factory != null) {
                return factory
            }
        }

        // Reached when the owner has no default factory, for example a plain ViewModelStoreOwner.
        factory = owner.defaultViewModelProviderFactory
        return factory
    }
}
