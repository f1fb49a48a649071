/*
 * Handles taps on the About rows by kind. Kinds 0 and 1 open a bundled HTML asset page titled with
 * the row's title, and any other kind asks the hosting activity to check for updates and show a
 * toast.
 */
package app.about

import app.util2.getFrameLayoutActivity
import android.view.View
import app.settings.ItemAction
import app.settings.TitleItem

class SettingsRowAction(private val host: AboutFragment, private val kind: Int) : ItemAction {
    override fun bindData(item: Any?, holder: View) {
        when (kind) {
            // Both branches use the default ItemAction binding, so kind does not change how a row
            // looks.
            0, 1 -> super.bindData(item as TitleItem, holder)
            else -> super.bindData(item as TitleItem, holder)
        }
    }

    override fun invoke(item: Any?) {
        when (kind) {
            0 -> {
                val title = (item as TitleItem).title
                host.openWebPage(title, "file:///android_asset/user_agreement.html")
            }

            1 -> {
                val title = (item as TitleItem).title
                host.openWebPage(title, "file:///android_asset/privacy_policy.html")
            }

            else -> {
                (item as TitleItem)
                val main = host.getFrameLayoutActivity()
                // When no such activity is found, the call is skipped and the tap does nothing.
                main?.startUpdateCheck(showToast = true)
            }
        }
    }
}
