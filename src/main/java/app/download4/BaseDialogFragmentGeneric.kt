/*
 * Subclasses supply createBinding. onCreateView stores its result in binding and returns the
 * binding's root, so binding is usable from onCreateView on, and initView can rely on it. initData
 * is called from onFragmentReady.
 */
package app.download4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.viewbinding.LayoutBinding

/** Page whose view is a binding made by the subclass; initView runs once the view exists, initData when the activity is ready. */
abstract class BaseDialogFragmentGeneric<T : LayoutBinding> : ViewInflatingFragment() {

    /**
     * Reading it before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var binding: T

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T

    open fun initView(view: View, bundle: Bundle?) {}

    open fun initData(bundle: Bundle?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // The parent's onViewReady runs before initView.
        super.onViewReady(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    override fun onFragmentReady(savedInstanceState: Bundle?) = initData(savedInstanceState)
}
