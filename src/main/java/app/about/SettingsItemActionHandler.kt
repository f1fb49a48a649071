/*
 * Serves as the ItemAction for ProxySettingsFragment's rows, where itemType selects both how a row
 * is bound and what a click does. Types 0 to 4 bind as InfoItem and any other type binds as
 * TitleItem; the cast throws if the data has a different type. A click on type 0 shows
 * PrivacyDialogBuilder's dialog, and types 1 to 4 open an edit dialog for proxy IP, port, login or
 * password. Each edit dialog passes its input to SettingsInputHandler with index 0 to 3. Any other
 * type cancels and restarts the proxy test.
 */
package app.about

import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.telrilix.securebrowser.R
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.apk.AppSettings
import app.apk.EditInputDialog
import app.browser.EventRouter
import app.settings.InfoItem
import app.settings.ItemAction
import app.settings.TitleItem
import app.startup.PrivacyDialogBuilder
import app.ui2.AlertDialogHandle
import app.ui2.BookMarkDialog
import com.telrilix.securebrowser.model.EditableState
import kotlinx.coroutines.launch

class SettingsItemActionHandler(
    private val safeScrollManager: ProxySettingsFragment, private val itemType: Int
) : ItemAction {

    override fun bindData(data: Any?, view: View) {
        when (itemType) {
            0 -> { super.bindData(data as InfoItem, view) }
            1 -> { super.bindData(data as InfoItem, view) }
            2 -> { super.bindData(data as InfoItem, view) }
            3 -> { super.bindData(data as InfoItem, view) }
            4 -> { super.bindData(data as InfoItem, view) }
            else -> {
                super.bindData(data as TitleItem, view)

            }
        }
    }

    override fun invoke(item: Any?) {
        when (itemType) {
            0 -> {
                val dialogContentView = PrivacyDialogBuilder(safeScrollManager)
                val dialog = AlertDialogHandle.show(dialogContentView)
                dialog.setCancelable(true)
                // The mask colour is set, then refreshUI is called after the setters, before the
                // lifecycle callback is attached.
                dialog.setMaskColor(safeScrollManager.requireContext().getColor(R.color.white))
                dialog.refreshUI()
                dialog.setDialogLifecycleCallback(EventRouter(12) as DialogLifecycleCallback<AlertDialogHandle>)
            }
            1 -> {
                BookMarkDialog.show(
                EditInputDialog(
                    safeScrollManager.getString(R.string.proxy_ip),
                    safeScrollManager.getString(R.string.proxy_ip_place_holder),
                    AppSettings.proxyAddress2,
                    SettingsInputHandler(safeScrollManager, 0),
                    "ip",
                    EditableState(false),
                    safeScrollManager.requireContext()
                    )
                )
                .setCancelable(true)
            }
            // A stored port of 0 is shown as an empty field instead of "0".
            2 -> {
                BookMarkDialog.show(
                    EditInputDialog(
                        safeScrollManager.getString(R.string.proxy_port),
                        safeScrollManager.getString(R.string.proxy_port_place_holder),
                        if (AppSettings.proxyPort2 == 0) "" else AppSettings.proxyPort2.toString(),
                        SettingsInputHandler(safeScrollManager, 1),
                        "port",
                        EditableState(false),
                        safeScrollManager.requireContext()
                    )
                )
                    .setCancelable(true)
            }
            3 -> {
                BookMarkDialog.show(
                    EditInputDialog(
                        safeScrollManager.getString(R.string.proxy_login),
                        safeScrollManager.getString(R.string.proxy_login_place_holder),
                        AppSettings.proxyLogin2,
                        SettingsInputHandler(safeScrollManager, 2),
                        "",
                        EditableState(false),
                        safeScrollManager.requireContext()
                    )
                )
                    .setCancelable(true)
            }
            4 -> {
                BookMarkDialog.show(
                    EditInputDialog(
                        safeScrollManager.getString(R.string.proxy_password),
                        safeScrollManager.getString(R.string.proxy_password_place_holder),
                        AppSettings.proxyPassword2,
                        SettingsInputHandler(safeScrollManager, 3),
                        "",
                        EditableState(false),
                        safeScrollManager.requireContext()
                    ),
                )
                    .setCancelable(true)
            }
            else -> {
                // Cancelling the earlier job first means repeated clicks leave at most one test
                // running. The new job is stored for the next click and ends with the fragment's
                // lifecycleScope.
                safeScrollManager.testJob?.cancel()
                safeScrollManager.testJob = safeScrollManager.lifecycleScope.launch { ProxyTestDialogTask(safeScrollManager).run() }
            }


        }

    }

}
