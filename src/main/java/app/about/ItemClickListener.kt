/*
 * Handles the settings rows of SettingsFragment, with the row's behaviour fixed by kind. invoke
 * handles a tapped TitleItem: kinds 0 and 3 record the ad block or proxy row as selected and open
 * its page, kind 1 opens the about web page, kind 2 opens AboutUsFragment, and other kinds do
 * nothing. bindData uses the default binding for kinds 0 to 3; for any other kind it records the
 * search-engine row as selected and shows the search-engine dialog on the bound view.
 */
package app.about

import app.util2.getFrameLayoutActivity
import android.view.View
import app.apk.AppSettings
import app.download.bridge.SwitchingFunction
import app.settings.ItemAction
import app.settings.TitleItem
import app.util2.showSearchEngineDialog

internal class ItemClickListener(
    private val target: SettingsFragment,
    private val kind: Int
) : ItemAction {
    override fun invoke(data: Any?) {
        when (kind) {
            0 -> {
                // Every branch casts data to TitleItem first, so an argument of any other type
                // throws ClassCastException even in branches that never use it.
                data as TitleItem
                SettingsFragment.selectItemByTag(target, target.adBlockTitle.value)
                target.openFragmentPage("AdBlockSettingFragment", true)
                return
            }
            1 -> {
                data as TitleItem
                // The row title becomes the page title, and the URL is AppSettings.appAbout, the
                // same value SettingsFragment validates before adding this row.
                target.openWebPage(data.title, AppSettings.appAbout)
                return
            }
            2 -> {
                data as TitleItem
                target.openFragmentPage("AboutUsFragment", false)
                return
            }
            3 -> {
                data as TitleItem
                SettingsFragment.selectItemByTag(target, target.proxyTitle.value)
                target.openFragmentPage("ProxySetFragment", true)
                return
            }
            else -> {
                data as TitleItem
                return
            }
        }
    }

    override fun bindData(data: Any?, view: View) {
        when (kind) {
            0, 1, 2, 3 -> super.bindData(data as TitleItem, view)
            else -> {
                data as TitleItem
                SettingsFragment.selectItemByTag(target, target.settingsTitle.value)
                // The dialog appears only when getFrameLayoutActivity returns non-null; otherwise
                // nothing is shown, but selectedIndex has already been updated.
                target.getFrameLayoutActivity()?.let { frameLayoutActivity ->
                    val host = target
                    showSearchEngineDialog(
                        baseActivity = frameLayoutActivity,
                        view = view,
                        searchEngineManager = host.searchEngineManager,
                        searchEngineViewModel = host.viewModel.value,
                        isIncog = false,
                        onSearchEngineSelected = { SwitchingFunction(host, 18).invoke(it) }
                    )
                }
            }
        }
    }
}
