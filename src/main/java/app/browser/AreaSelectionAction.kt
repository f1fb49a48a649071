/*
 * A no-argument callback whose kind picks one step in applying a chosen area to the search view
 * model. Kinds 0 and 3 set the area after 500 ms by scheduling kinds 2 and 4. Kind 1 first shows a
 * dialog whose OK button starts kind 3. Kind 2 and every other value set selectedArea directly.
 */
package app.browser

import app.apk.AppHelper
import app.util3.UiUtils
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.ipa.AppConfigBean

class AreaSelectionAction(
    val activity: BrowserHomeBase,
    val area: AppConfigBean.Area,
    val kind: Int,
) : () -> Unit {

    override fun invoke(): Unit = when (kind) {
        0 -> {
            AppHelper.runDelayed(500L, AreaSelectionAction(activity, area, 2))
            Unit
        }
        1 -> {
            val message = activity.getString(R.string.text_reading_secs)
            UiUtils.showDialogWithDefaults(
                context = activity,
                msg = message,
                onOkButtonClicked = AreaSelectionAction(activity, area, 3),
            )
            Unit
        }
        2 -> {
            activity.searchViewModel.selectedArea.value = area
            Unit
        }
        3 -> {
            AppHelper.runDelayed(500L, AreaSelectionAction(activity, area, 4))
            Unit
        }
        else -> {
            activity.searchViewModel.selectedArea.value = area
            Unit
        }
    }
}
