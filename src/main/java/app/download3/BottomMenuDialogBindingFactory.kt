/*
 * Builds a PagerControlsBinding from a view for BottomMenuDialog's binding delegate.
 */
package app.download3

import android.view.View
import app.databinding.PagerControlsBinding

object BottomMenuDialogBindingFactory : (View) -> PagerControlsBinding {
    override fun invoke(view: View): PagerControlsBinding = PagerControlsBinding.bind(view)
}
