/*
 * Supplies the CreationExtras for a lazily resolved ViewModelStoreOwner: reading ownerLazy.value
 * forces that owner, and its default extras are returned when it also implements
 * HasDefaultViewModelProviderFactory.
 */
package app.download.list

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import kotlin.jvm.internal.Lambda

class CreationExtrasLambda(
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val storeOwner = ownerLazy.value
        var factoryOwner: HasDefaultViewModelProviderFactory? = null
        if (storeOwner is HasDefaultViewModelProviderFactory) {
            factoryOwner = storeOwner
        }

        val result: CreationExtras = if (factoryOwner != null) {
            factoryOwner.defaultViewModelCreationExtras
        } else {
            // An owner without a default factory yields CreationExtras.Empty rather than null.
            CreationExtras.Empty
        }

        return result
    }
}
