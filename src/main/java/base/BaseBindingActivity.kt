/*
 * A generic base for view-binding screens. onCreateContentView inflates and stores the binding and
 * gives its root as the content view, and initView runs once super.onCreate returns.
 */
package base

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import app.download4.UpdateBaseActivity

/**
 * Page whose content view is the binding [inflateBinding] makes; [initView] builds it once the
 * view is set.
 */
abstract class BaseBindingActivity<VB : ViewBinding> : UpdateBaseActivity() {
    lateinit var binding: VB

    abstract fun inflateBinding(inflater: android.view.LayoutInflater): ViewBinding

    abstract fun initView(savedInstanceState: Bundle?)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateContentView(): View {
        // The cast to VB is unchecked; inflateBinding has to return the subclass's binding type,
        // or a later typed use of binding throws ClassCastException.
        binding = inflateBinding(layoutInflater) as VB
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate; binding is set only once onCreateContentView has run, and
        // reading it earlier throws UninitializedPropertyAccessException.
        initView(savedInstanceState)
    }
}
