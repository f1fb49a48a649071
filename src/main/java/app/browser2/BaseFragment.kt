/*
 * Fragment base that inflates the subclass's layout id and, once the view exists, restores state
 * before wiring views. Both hooks default to doing nothing, so subclasses override only the steps
 * they need.
 */
package app.browser2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment whose view is inflated from getLayoutId(). Once the view exists, onLoadState gets the
 * saved state and setUpViews wires the views.
 */
abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int

    open fun onLoadState(savedInstanceState: Bundle?) {}

    open fun setUpViews(savedInstanceState: Bundle?) {}

    /**
     * Inflated with attachToRoot false because the fragment manager adds the returned view to
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onLoadState(savedInstanceState)
        setUpViews(savedInstanceState)
    }
}
