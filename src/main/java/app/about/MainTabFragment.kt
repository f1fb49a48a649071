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
import app.util2.CoroutineUtils
import com.telrilix.securebrowser.widget.CustomToolbar
import kotlinx.coroutines.delay

class MainTabFragment : BaseBindingFragment<RecyclerBinding>(), BackPressHandler {
    private val progressHelper by lazy(LazyValueFactory(this, 1))
    private val dialogHelper by lazy(LazyValueFactory(this, 2))

    override fun onFragmentReady(savedInstanceState: Bundle?) {
        // The first list load starts as soon as the fragment is ready.
        CoroutineUtils.launchMain(this, RefreshListCoroutine(this))
    }

    override fun getTitle(): String = getString(R.string.mo_trans_privacy)

    override fun isCustomTitleEnabled(): Boolean = false

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        (baseToolbarBinding.toolbar as CustomToolbar).setTextFunText(getString(R.string.mo_restore_backup))
        (baseToolbarBinding.toolbar as CustomToolbar).setTextFunClick(LazyValueFactory(this,0))
        // The adapter is set up before the list view receives it.
        adapter.prepare()
        binding.listView.adapter = adapter
        adapter.addOnItemChildClickListener(R.id.download_expand, DownloadItemActionListener(this, 1))
    }

    override fun createBinding(inflater: LayoutInflater, container: FrameLayout?): RecyclerBinding {
        return RecyclerBinding.inflate(inflater, container)
    }

    /**
     * Unsynchronized lazy, so touch the adapter only from the UI thread.
     */
    private val adapter: TextItemAdapter by lazy(
        LazyThreadSafetyMode.NONE,
        ValueFactory(20)
    )
    private val selectedItems: MutableList<ComponentData> = ArrayList()

    // Waits, reloads the list and closes the dialog if one was given
    suspend fun delayAndDismiss(dialog: LoadingDialog?) {
        // Fixed three-second pause before the list is reloaded.
        delay(3000L)
        CoroutineUtils.launchMain(this, RefreshListCoroutine(this))
        // A null dialog skips dismissal, but the reload still starts.
        dialog?.dismiss()
    }
}
