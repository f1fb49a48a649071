/*
 * Shows a privacy list whose adapter is filled by refreshList once the fragment is ready, and
 * again after delayAndDismiss waits. The toolbar button and item child clicks hand off to helper
 * objects built with this fragment. addAllowlistDomain records a lowercased domain in the adblock
 * settings, pushes it to the engine when that is initialised, saves the settings and reports the
 * result.
 */
package app.about

import com.telrilix.securebrowser.R
import adapter.TextItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.apk.ValueFactory
import app.databinding.RecyclerBinding
import app.dialog.LoadingDialog
import app.download.list.DownloadItemActionListener
import app.download4.BaseBindingFragment
import app.lifecycle2.BackPressHandler
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.util.Locale
import org.adblockplus.libadblockplus.android.settings.AdblockHelper
import org.adblockplus.libadblockplus.android.settings.AdblockSettings
import com.telrilix.securebrowser.widget.CustomToolbar
import kotlinx.coroutines.delay

class MainTabFragment : BaseBindingFragment<RecyclerBinding>(), BackPressHandler {
    val progressHelper = lazy(LazyValueFactory(this, 1))
    val dialogHelper = lazy(LazyValueFactory(this, 2))

    override fun onFragmentReady(savedInstanceState: Bundle?) {
        lifecycleScope.launch { refreshList(this@MainTabFragment) }
    }

    override fun getTitle(): String = getString(R.string.mo_trans_privacy)

    fun isCustomTitleEnabled(): Boolean = false

    override fun onBackPressed(): Boolean = false

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        (baseToolbarBinding.secondView as CustomToolbar).setTextFunText(getString(R.string.mo_restore_backup))
        (baseToolbarBinding.secondView as CustomToolbar).setTextFunClick { LazyValueFactory(this, 0)() }
        adapter.isStateViewEnable = true
        binding.listView.adapter = adapter
        adapter.addOnItemChildClickListener(R.id.download_expand, DownloadItemActionListener(this, 1))
    }

    override fun createBinding(inflater: LayoutInflater, container: FrameLayout): RecyclerBinding {
        return RecyclerBinding.inflate(inflater, container)
    }

    /**
     * With no thread-safety lock, the first access must come from a single thread.
     */
    val adapter: TextItemAdapter by lazy(LazyThreadSafetyMode.NONE) { ValueFactory(20).invoke() as TextItemAdapter }
    val selectedItems = ArrayList<String>()

    // Waits, reloads the list and closes the dialog if one was given
    suspend fun delayAndDismiss(dialog: LoadingDialog?) {
        // The list reloads only after three seconds, and the dialog closes only once that reload
        // returns.
        delay(3000L)
        refreshList(this)
        dialog?.dismiss()
    }

    /** Allowlists the domain in the engine and the stored settings, then reloads the list. */
    suspend fun addAllowlistDomain(domain: String) {
        // A null settings value returns before any loading dialog is shown.
        val settings = dialogHelper.value as AdblockSettings? ?: return
        val dialog = showLoadingDialog()
        // A missing allowlist is replaced by an empty list that is set on the settings first, so
        // later additions are part of what gets saved.
        val domains = settings.allowlistedDomains ?: ArrayList<String>().also { settings.allowlistedDomains = it }
        // Comparison uses the Locale.ROOT lowercase form, so "Example.COM" counts as present when
        // "example.com" is stored; a blank or duplicate domain leaves added false and nothing is
        // saved.
        val added = domain.isNotBlank() && !domains.contains(domain.lowercase(Locale.ROOT))
        if (added) {
            domains.add(domain.lowercase(Locale.ROOT))
            val helper = AdblockHelper.get()
            // The engine filter is skipped when the helper is not initialised, but the settings
            // are still saved.
            if (helper.isInit) helper.provider?.engine?.addDomainWhitelistingFilter(domain.lowercase(Locale.ROOT))
            helper.storage.save(settings)
        }
        showResultToast(this, dialog, added)
    }
}
