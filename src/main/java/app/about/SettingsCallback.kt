/*
 * Handles taps and view binding for the ad-block rows of OptionsFragment, with kind choosing the
 * row. Kind 0 is the on/off switch; kind 1 opens the rule list page, and any other kind opens the
 * whitelist page.
 */
package app.about

import android.view.View
import app.apk.AppEvents
import app.apk.BrowserPreferences
import app.settings.ItemAction
import app.settings.TitleItem
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import org.adblockplus.libadblockplus.android.settings.AdblockHelper
import org.adblockplus.libadblockplus.android.settings.AdblockSettingsStorage

class SettingsCallback(
    private val fragment: OptionsFragment,
    private val kind: Int
) : ItemAction {

    override fun invoke(arg: Any?) {
        // Toggling returns silently when the helper is not initialised, leaving the engine, stored
        // settings and preference unchanged. Otherwise the same flag goes to the engine, to the
        // helper's settings storage (starting from defaults when nothing is saved) and to
        // BrowserPreferences, keeping the three in step.
        if (kind == 0) {
            val enabled = arg as Boolean
            with(fragment) {
                val engine = AdblockHelper.get()
                    .takeIf { it.isInit }
                    ?.provider
                    ?.engine ?: return

                engine.setEnabled(enabled)
                val storage = AdblockHelper.get().storage
                val ctx = requireContext()

                val settings = storage.load() ?: AdblockSettingsStorage.getDefaultSettings(ctx)
                settings.setAdblockEnabled(enabled)
                storage.save(settings)

                BrowserPreferences.enableAdBlock = enabled

                // Construct message
                val statusText = getString(if (enabled) R.string.enabled_ else R.string.disabled)
                val toastText = getString(R.string.adblock_switched_x, statusText)
                Toaster.show(toastText)

                // tryEmit does not suspend; if the flow cannot accept the event it is dropped.
                AppEvents.errorFlow.tryEmit("adblock_item")
            }
        } else {
            when (kind) {
                1 -> fragment.openFragmentPage("AdBlockRuleListFragment", true)
                else -> fragment.openFragmentPage("AdBlockWhiteListSettingFragment", true)
            }
        }
    }

    /**
     * Casts arg to the type each row binds; a mismatched argument throws ClassCastException.
     */
    override fun bindData(arg: Any?, view: View) {
        when (kind) {
            0 -> super.bindData(arg as Boolean, view)
            1 -> super.bindData(arg as TitleItem, view)
            else -> super.bindData(arg as TitleItem, view)
        }
    }
}
