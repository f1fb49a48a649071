/*
 * Hosts a subclass's view binding inside a two-slot container: the first slot, a FrameLayout,
 * holds the subclass content, and the second slot is a toolbar that gets the subclass title and a
 * back-button listener. Because onCreateView and onViewCreated are final, subclasses only supply
 * getTitle and createBinding. Helper methods show a blocking loading dialog and start the
 * frame-layout host activity with fragment params.
 */
package app.download4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.browser.DeferredAction
import app.databinding.ContainerPairBinding
import app.dialog.LoadingDialog
import app.util2.ActivityUtils
import app.util2.FrameLayoutIntents
import com.telrilix.securebrowser.model.FragmentParams
import com.telrilix.securebrowser.widget.CustomToolbar
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<T : ViewBinding> : ViewInflatingFragment() {

    /**
     * Set in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: T

    lateinit var baseToolbarBinding: ContainerPairBinding

    abstract fun getTitle(): String

    abstract fun createBinding(inflater: LayoutInflater, container: FrameLayout): T

    /**
     * The container is inflated first because its first slot is the parent handed to
     * createBinding; the returned root is then added to that slot here, so createBinding should
     * return it unattached.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        baseToolbarBinding = ContainerPairBinding.inflate(inflater, container, false)
        binding = createBinding(inflater, baseToolbarBinding.firstView as FrameLayout)
        (baseToolbarBinding.firstView as FrameLayout).addView(binding.root)
        return baseToolbarBinding.root
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getTitle()
        (baseToolbarBinding.secondView as CustomToolbar).setTitle(getTitle())
        (baseToolbarBinding.secondView as CustomToolbar).setBackButtonClickListener(DeferredAction(this, 16))
    }

    /**
     * The caller gets the shown dialog back and must dismiss it, since back presses and outside
     * taps do not close it.
     */
    fun showLoadingDialog(): LoadingDialog {
        return LoadingDialog(requireContext()).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }

    /**
     * Does nothing when no frame-layout activity is found; finish is passed on as showClose.
     */
    fun openFragmentPage(fragmentType: String, finish: Boolean) {
        ActivityUtils.getFrameLayoutActivity(this)?.run {
            val intent = FrameLayoutIntents.createIntent(this, FragmentParams(fragmentType, showClose = finish))
            this@BaseBindingFragment.startActivity(intent)
        }
    }

    fun openWebPage(title: String, url: String) {
        requireContext().run {
            val intent =
                FrameLayoutIntents.createIntent(this, FragmentParams("UrlWebviewFragment", url, title))
            startActivity(intent)
        }
    }
}
