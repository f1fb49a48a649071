/*
 * Returns the ViewModelStore of the lazily resolved owner; kind makes no difference, since every
 * branch reads the same property.
 */
package app.download.list

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.internal.Lambda

class ViewModelStoreLambda(
    private val ownerLazy: Lazy<Any?>,
    private val kind: Int
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore =
        when (kind) {
            0 ->
                (this.ownerLazy.value as ViewModelStoreOwner).viewModelStore

            1 ->
                (this.ownerLazy.value as ViewModelStoreOwner).viewModelStore

            2 ->
                (this.ownerLazy.value as ViewModelStoreOwner).viewModelStore

            else ->
                (this.ownerLazy.value as ViewModelStoreOwner).viewModelStore
        }
}
