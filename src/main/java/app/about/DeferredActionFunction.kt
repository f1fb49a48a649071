/*
 * Runs one of several actions for AdblockSettingsFragment, chosen by uiTag, and returns the
 * result. Tag 0 builds a SubscriptionAdapter coloured from the theme, tag 1 builds a message view,
 * tag 2 shows the add-word dialog and any other tag launches SubscriptionRefreshTask. Only tags 0
 * and 1 return a useful object; the rest return Unit, so callers must cast.
 */
package app.about

import app.util3.createMessageView
import com.telrilix.securebrowser.R
import adapter.SubscriptionAdapter
import android.util.TypedValue
import app.apk.DialogContentBinder
import app.browser.EventRouter
import app.download.bridge.SwitchingFunction
import app.ui2.BookMarkDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class DeferredActionFunction(
    private val safeScrollManager: AdblockSettingsFragment, private val uiTag: Int
) : () -> Any {

    override fun invoke(): Any {
        return when(uiTag) {
            0 -> {
                val value = TypedValue()
                // With resolveRefs true, value.data holds the resolved colour int, which is passed
                // straight to the adapter.
                safeScrollManager.requireContext().theme.resolveAttribute(R.attr.iconDeleteTextColor, value, true)
                SubscriptionAdapter(
                    value.data, SwitchingFunction(safeScrollManager, 17))

            }
            1 -> { safeScrollManager.requireContext().createMessageView(safeScrollManager.getString(R.string.proxy_working_time)) }
            2 -> { BookMarkDialog.show(
                DialogContentBinder(safeScrollManager.getString(R.string.add_new_word), safeScrollManager , "", CallbackBlock(safeScrollManager,3)))
                .apply { setCancelable(true); setListener(EventRouter(9)) }
                Unit
            }
            else -> {
                safeScrollManager.lifecycleScope.launch { SubscriptionRefreshTask(safeScrollManager).run() }
                Unit
            }

        }
    }

}
