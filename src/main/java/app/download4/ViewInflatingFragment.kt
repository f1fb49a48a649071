/*
 * Inflates the layout from getLayoutRes and splits setup into two paths chosen by isEarlyInit,
 * which by default is true only for SearchFragment instances. On the early path,
 * onPreActivityCreated runs before super.onActivityCreated and onViewReady is skipped. Otherwise
 * onViewReady runs from onViewCreated. onFragmentReady runs after super.onActivityCreated, which
 * is preceded by screen adaptation.
 */
package app.download4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import app.browser2.SearchFragment
import com.telrilix.securebrowser.base.utils.ScreenUtils

/** 渐进式Fragment加载基类 */
abstract class ViewInflatingFragment : LoggingFragment() {
    /** 获取布局 */
    @LayoutRes open fun getLayoutRes(): Int = -1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs before either the early hook or onFragmentReady.
        ScreenUtils.adaptScreen(requireActivity(), requireActivity().application)
        if (isEarlyInit()) {
            onPreActivityCreated(savedInstanceState)
        }
        super.onActivityCreated(savedInstanceState)
        onFragmentReady(savedInstanceState)
    }

    /**
     * With the default of -1, subclasses must override getLayoutRes or this method, as
     * BaseBindingFragment does.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    /**
     * Does not call super; on the early path nothing happens here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!isEarlyInit()) {
            onViewReady(view, savedInstanceState)
        }
    }

    /**
     * 在 onActivityCreated 的 super 之后回调
     * @param savedInstanceState
     */
    abstract fun onFragmentReady(savedInstanceState: Bundle?)

    /**
     * 提前执行回调, 在 onActivityCreated 及 super 之前
     * @param savedInstanceState
     */
    open fun onPreActivityCreated(savedInstanceState: Bundle?) {}

    /**
     * 是否执行提前流程
     */
    open fun isEarlyInit() = this is SearchFragment

    /** 未执行提前流程时, 在 onViewCreated 中回调 */
    @CallSuper open fun onViewReady(view: View, savedInstanceState: Bundle?) {}
}
