/*
 * Delays loadData until the activity is created and the fragment is visible to the user. Whichever
 * of onActivityCreated and setUserVisibleHint completes that pair triggers the call, and
 * dataLoaded limits it to once per instance. An optional early hook runs before
 * super.onActivityCreated, and onViewCreated is final and does nothing.
 */
package app.download4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrilix.securebrowser.R

/** 渐进式Fragment加载基类 */
abstract class LazyLoadFragment : LoggingFragment() {
    var activityCreated = false
    var dataLoaded = false

    /**
     * Only this path passes the saved state to loadData; the visibility path passes null.
     */
    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (isEarlyLoad()) {
            onEarlyLoad(savedInstanceState)
        }
        super.onActivityCreated(savedInstanceState)
        if (!activityCreated) {
            activityCreated = true
            if (userVisibleHint && activityCreated && !dataLoaded) {
                loadData(savedInstanceState)
                dataLoaded = true
            }
        }
    }

    final override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && !dataLoaded && userVisibleHint && activityCreated && !dataLoaded) {
            loadData(null)
            dataLoaded = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.browser_download_manager_fragment, container, false)
    }

    abstract fun loadData(savedInstanceState: Bundle?)

    /**
     * 提前执行回调, 在 onActivityCreated 之前
     * @param savedInstanceState
     */
    open fun onEarlyLoad(savedInstanceState: Bundle?) {}

    /**
     * 是否执行提前流程
     */
    open fun isEarlyLoad() = false

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {}
}
