/*
 * Shows proxy settings as a list of rows built from AppSettings by buildItems, which clears and
 * refills one shared list. Each clickable row carries a SettingsItemActionHandler with its own
 * index from 0 to 5. The address, port, login, password and check rows are disabled while the
 * proxy type index is 0. A companion helper shows the outcome of a proxy test in a confirmation
 * dialog. A back press emits an event and finishes the host activity.
 */
package app.about

import app.util2.getFrameLayoutActivity
import com.telrilix.securebrowser.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.apk.AppEvents
import app.apk.AppSettings
import app.apk.ValueFactory
import app.databinding.RecyclerBinding
import app.download3.ConfirmDialog
import app.lifecycle2.BackPressHandler
import app.settings.RoundedTextItem
import app.settings.InfoItem
import app.settings.TitleItem
import adapter.MultiTypeAdapter
import kotlinx.coroutines.Job

class ProxySettingsFragment : PopupGenericFragmentBase<RecyclerBinding>(), BackPressHandler {

    var testJob: Job? = null

    private val items = ArrayList<Any?>()
    lateinit var adapter: MultiTypeAdapter

    override fun onFragmentReady(savedInstanceState: Bundle?) {

        adapter = MultiTypeAdapter(buildItems(), 2)
        binding.listView.setAdapter(adapter)
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ) = RecyclerBinding.inflate(inflater, container)

    /**
     * Returns the same items list instance on every call, so any caller holding an earlier result
     * sees its contents replaced.
     */
    fun buildItems(): ArrayList<Any?> {
        items.clear()

        // Type index 0 picks the first entry of the type list below, so only the other two types
        // enable the dependent rows.
        val enableProxyCons = AppSettings.proxyType2 != 0

        // proxyType2 indexes a three-entry list, so it must be 0, 1 or 2; any other value throws.
        items.add(
            InfoItem(
                getString(R.string.proxy_type), listOf(
                    getString(R.string.proxy_system), getString(R.string.proxy_http),
                    getString(R.string.proxy_socks)
                )[AppSettings.proxyType2], SettingsItemActionHandler(this, 0)
            )
        )

        items.add(
            InfoItem(
                getString(R.string.ip_address),
                (AppSettings.proxyAddress2.takeIf { it.isNotEmpty() } ?: getString(R.string.not_set)),
                SettingsItemActionHandler(this, 1), isEnable = enableProxyCons
            )
        )

        // A port of 0 counts as unset and is shown with the not-set text instead of a number.
        items.add(
            InfoItem(
                getString(R.string.port), if (AppSettings.proxyPort2 == 0) {
                    getString(R.string.not_set)
                } else AppSettings.proxyPort2.toString(),
                SettingsItemActionHandler(this, 2), isEnable = enableProxyCons
            )
        )

        items.add(RoundedTextItem())

        items.add(
            TitleItem(
                getString(R.string.authentication)
            )
        )

        items.add(
            InfoItem(
                getString(R.string.login),
                AppSettings.proxyLogin2.takeIf { it.isNotEmpty() } ?: getString(R.string.not_set),
                SettingsItemActionHandler(this, 3), isEnable = enableProxyCons
            )
        )

        items.add(
            InfoItem(
                getString(R.string.password),
                AppSettings.proxyPassword2.takeIf { it.isNotEmpty() } ?: getString(R.string.not_set),
                SettingsItemActionHandler(this, 4), showPwd = true, isEnable = enableProxyCons
            )
        )

        items.add(RoundedTextItem())

        items.add(
            TitleItem(
                getString(R.string.check_proxy), action = SettingsItemActionHandler(this, 5),
                enabled = enableProxyCons
            )
        )

        return items
    }


    /**
     * Returns false even though it finishes the host activity when one is found.
     */
    override fun onBackPressed(): Boolean {
        AppEvents.errorFlow.tryEmit("proxy_item")
        this.getFrameLayoutActivity()?.finish()
        return false
    }

    companion object {

        fun showTestResult(fragment: ProxySettingsFragment, error: Throwable?) {
            // A null error means success. Otherwise the exception message fills the failure text,
            // and a null message becomes the literal text null through toString.
            val message = error?.let { fragment.getString(R.string.proxy_test_fail, it.message.toString()) }
                ?: fragment.getString(R.string.proxy_test_success)

            val ok_cap = fragment.getString(R.string.ok)

            val dialog = ConfirmDialog(
                message, confirmText = ok_cap, btnConfirmClick = {}
            )

            dialog.show(fragment.parentFragmentManager, "testProxyDialog")
        }
    }
}
