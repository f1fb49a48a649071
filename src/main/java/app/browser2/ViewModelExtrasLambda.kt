/*
 * Supplies the CreationExtras for a lazily created ViewModel. Each call resolves the owner and
 * returns its default extras, or CreationExtras.Empty when it has no default factory.
 */
package app.browser2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

internal class ViewModelExtrasLambda( private val storeOwner: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {


    override operator fun invoke(): CreationExtras {
            val owner = storeOwner.value
            return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }








}
