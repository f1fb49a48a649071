/*
 * Handles a click on an area list item by closing both dialogs and passing the area to
 * AreaSelectionAction. If the VPN is open, it takes the delayed path (kind 0); otherwise it takes
 * the path that first shows an OK dialog (kind 1).
 */
package app.browser

import android.view.View
import adapter.AreaAdapter
import app.apk.AppSettings
import app.ui2.AlertDialogHandle
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.BaseQuickAdapter.OnItemClickListener

/**
 * Click on the area list: primary is its AreaAdapter, secondary and tertiary the two dialogs to
 * close, quaternary the home activity.
 */
class MultiCallbackHandler(
    val primary: Any,
    val secondary: Any,
    val tertiary: Any,
    val quaternary: Any,
) : OnItemClickListener<Any> {

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        // getOrNull makes an out-of-range position return null, so the click is ignored.
        val area = (primary as AreaAdapter).items.getOrNull(position) as AppConfigBean.Area? ?: return
        // An area whose name equals sysVPNKeyName2 is ignored, and both dialogs stay open.
        if (area.name == AppSettings.sysVPNKeyName2) {
            return
        }

        (secondary as AlertDialogHandle).dismiss()
        (tertiary as AlertDialogHandle).dismiss()

        val home = quaternary as BrowserHomeBase
        val connectVpnCallback = AreaSelectionAction(home, area, 0)
        val notConnectVpnCallback = AreaSelectionAction(home, area, 1)

        if (AppSettings.isVPNOpen) {
            connectVpnCallback()
        } else {
            notConnectVpnCallback()
        }
    }
}
