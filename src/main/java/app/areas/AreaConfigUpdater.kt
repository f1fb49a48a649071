/*
 * Fills an AreaFragment's list from the stored area config. The loader runs on the IO dispatcher,
 * and the adapter calls then run back on the coroutine that called update().
 */
package app.areas

import android.view.View
import app.apk.AppSettings
import app.util2.RuntimeConfig
import com.telrilix.securebrowser.ppa.AndroidApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AreaConfigUpdater(private val fragment: AreaFragment) {
    suspend fun update() {
        val config = withContext(Dispatchers.IO) {
            AreaConfigLoader().load()
        }
        // Null means nothing usable was stored: only the empty state view is enabled, and the
        // adapter keeps its current list.
        if (config != null) {
            // An empty list is still submitted so earlier items are cleared, and then the empty
            // state view is shown instead.
            if (config.isEmpty()) {
                fragment.getAdapter().submitList(config)
                fragment.getAdapter().apply { isStateViewEnable = true; stateView = fragment.emptyView.value as View? }
                return
            }

            fragment.getAdapter().submitList(config)

            // These values are read but not used further.
            val mDns = AppSettings.sysVPNKeyName2
            val application = AndroidApplication.instance
            val supportV6 = RuntimeConfig.getInstance().options.enabled
            if (mDns.isNotEmpty()) {
                val supportV4 = RuntimeConfig.getInstance().options.enabled
            }
            return
        }

        fragment.getAdapter().apply { isStateViewEnable = true; stateView = fragment.emptyView.value as View? }
    }
}
