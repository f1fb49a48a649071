/*
 * Supplies a function from a View to LayoutUpdateDialogBinding; invoke just calls bind on the
 * view. The companion keeps one shared instance, which UpdateDialogFragment hands to its
 * ViewBindingDelegate.
 */
package app.download3

import android.view.View

import com.telrilix.securebrowser.databinding.LayoutUpdateDialogBinding


class UpdateDialogBindingFactory(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : (View) -> LayoutUpdateDialogBinding {
    companion object {
        val bindingFactory = UpdateDialogBindingFactory(
            1,
            LayoutUpdateDialogBinding::class.java,
            "bind",
            "bind(Landroid/view/View;)Lcom/telrilix/securebrowser/databinding/LayoutUpdateDialogBinding;",
            0
        )
    }

    override fun invoke(p0: View): LayoutUpdateDialogBinding {
        return LayoutUpdateDialogBinding.bind(p0)
    }
}
