/*
 * A popup fragment that lists visit history, searches it with a debounce, and has an edit mode for
 * selecting rows in bulk and deleting them. Per-row menu choices come back through onResult. The
 * adapters, title and summary come lazily from ScopedSupplier indices 0 to 3. binding is set in
 * onCreateView, and the other lifecycle methods and helpers all read it. Edit mode is the history
 * adapter's enabled flag: onEditClick turns it on or toggles select-all, and exitEditMode turns it
 * off. Every load runs on a view-model IO coroutine through HistoryLoader, using either a Query or
 * AllHistorySource.
 */
package app.about

import app.util2.addItemTypeDecoration
import app.util2.getFrameLayoutActivity
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.ItemSettings
import app.apk.DialogContentBinder
import app.util3.DialogClickListener
import app.browser.EventRouter
import app.browser.ObserverFunctionAdapter
import app.databinding.DataBindingRoot
import app.download.list.ImageBinder
import app.download.list.PageHolder
import app.events.ResultListener
import listeners.FocusChangeListener
import app.overview.AllHistorySource
import app.overview.HistoryLoader
import app.overview.Query
import com.chad.library.adapter4.QuickAdapterHelper
import app.share.copyLink
import app.share.KeyboardUtils
import app.share.textChanges
import app.ui2.BookMarkDialog
import app.ui2.ItemView
import app.util2.UrlValidator
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.VisitHistoryEntity
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.hjq.toast.Toaster

class HistoryFragment : PopupFragmentBase(), ResultListener {

    /**
     * LazyThreadSafetyMode.NONE gives no locking, so this and listAdapter must be first read on a
     * single thread.
     */
    val historyAdapterLazy = lazy(
        LazyThreadSafetyMode.NONE, ScopedSupplier(this, 0)
    )

    val listAdapter = lazy(
        LazyThreadSafetyMode.NONE, ScopedSupplier(this, 1)
    )


    /**
     * Each supplier result is cast on first access. summaryLazy's value is the menu text that
     * onResult treats as delete-all.
     */
    val titleLazy = lazy { ScopedSupplier(this, 2)() as View }
    val summaryLazy = lazy { ScopedSupplier(this, 3)() as String }

    fun getHistoryAdapter(): ItemSettings {
        // The provider at index 0 must yield an ItemSettings, or this cast throws.
        return historyAdapterLazy.value as ItemSettings
    }

    /**
     * Loads the full history at once, and observes the view model's history with this fragment as
     * lifecycle owner, so HistoryUpdateCallback index 1 only receives updates while the fragment
     * is active.
     */
    override fun onFragmentReady(bundle: Bundle?) {
        super.onFragmentReady(bundle)

        this.loadHistory()

        this.getViewModel().history.observe(
            this,
            ObserverFunctionAdapter(
                HistoryUpdateCallback(
                    this, 1
                )
            )
        )
    }

    override fun getLayoutRes(): Int {
        return R.layout.bookmark_manager_layout_history
    }

    override fun onAnimationEnd() {
        this.binding.tvCancel.let {
            KeyboardUtils.show(it)
        }
    }

    override fun onAnimationStart() {
        this.binding.tvCancel.let {
            KeyboardUtils.hide(it)
        }
    }

    /**
     * Assigned in onCreateView, and reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DataBindingRoot

    // Folder picked in the add-bookmark dialog (null is the default category)
    var selectedFolder: Long? = null
    var selectedFolderName: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Requires the base class to return a non-null view, or the !! throws.
        this.binding = DataBindingRoot.bind(view!!)

        return this.binding.root
    }

    override fun onPreActivityCreated(savedInstanceState: Bundle?) {

        with(this.binding) {

            etSearch.onFocusChangeListener = FocusChangeListener(this@HistoryFragment, 4)

            tvCancel.setOnClickListener(
                SearchClickListener(
                    this@HistoryFragment, 1
                )
            )

            recyclerView.let {

                it.addItemTypeDecoration(intArrayOf(11))
            }

        }


        // The adapter is initialized before its helper's adapter is attached to the list and
        // before it gets its listeners.
        getHistoryAdapter().initAdapter()

        binding.recyclerView.adapter = (listAdapter.value as QuickAdapterHelper).adapter

        // Click and long click each get their own HistoryItemListener instance bound to this
        // fragment.
        getHistoryAdapter().value = HistoryItemListener(this)

        getHistoryAdapter().setOnItemLongClickListener(HistoryItemListener(this))

        // History rows get both a view binder and a decorator, each registered by the
        // VisitHistoryEntity class.
        getAdapterHolder().registerViewBinder(
            VisitHistoryEntity::class.java,
            ImageBinder(
                3
            )
        )


        getAdapterHolder().addDecorator(
            VisitHistoryEntity::class.java,
            PageHolder(
                this@HistoryFragment, 3
            )
        )

        with(binding) {

            editButton.setOnClickListener(
                SearchClickListener(
                    this@HistoryFragment, 2
                )
            )

            with(toolbar) {

                // The back and text buttons run supplier indices 4 and 5 directly, and their
                // results are discarded.
                setBackButtonClickListener { ScopedSupplier(this@HistoryFragment, 4)() }

                setTextFunClick { ScopedSupplier(this@HistoryFragment, 5)() }
            }

            clearButton.setOnClickListener(
                SearchClickListener(
                    this@HistoryFragment, 3
                )
            )

            recyclerView.let {

                it.layoutManager = LinearLayoutManager(
                    requireContext()
                )
            }
        }

        // Debounced search on the input; blank input reloads the full history
        callbackFlow<String> { textChanges(binding.etSearch) }.onEach {

            // This runs on every emission before the debounce, so the clear control reacts at once
            // while the search waits. Input made only of spaces counts as empty.
            if (it.trim().length == 0) KeyboardUtils.hide(binding.clear)
            else KeyboardUtils.show(binding.clear)

        }.debounce(500L).distinctUntilChanged().transformLatest(TrimmedFlowLambda(1)).onEach {


            // A search only runs after 500 ms of quiet. Repeated equal text is dropped, and
            // transformLatest cancels older work when new text arrives. For example, typing "ab"
            // and then backspacing to "a" within 500 ms produces a single search. Non-empty output
            // queries on IO, and empty output reloads everything.
            if ((it as String).length > 0) {
                val viewModel = getViewModel()
                viewModel.launch(Dispatchers.IO) {
                    HistoryLoader(Query(it), viewModel).load(this)
                }
            } else loadHistory()

        }.launchIn(lifecycleScope)

        binding.clear.setOnClickListener(
            SearchClickListener(
                this@HistoryFragment, 0
            )
        )
    }

    /**
     * Each call starts a new IO load, using the current time in milliseconds as the source
     * timestamp.
     */
    fun loadHistory() {

        val viewModel = getViewModel()
        viewModel.launch(Dispatchers.IO) {
            HistoryLoader(AllHistorySource(timestamp = Date().time), viewModel).load(this)
        }
    }

    fun exitEditMode() {

        with(getHistoryAdapter()) {

            // The selection is checked before edit mode is disabled. A full redraw happens only
            // when nothing is selected, and otherwise the adapter is handed to clearSelection
            // below.
            val selectionEmpty = getAdapterHolder().selectedItems.isEmpty()

            this.enabled = false
            if (selectionEmpty) {
                notifyDataSetChanged()
            }
        }

        binding.toolbar.let {

            it.setTextFunText(null)
        }

        binding.tvCount.text = getString(R.string.options)

        binding.tvSelectAll.text = getString(R.string.selected)

        binding.ivSelect.setImageResource(R.drawable.ic_delete)

        getAdapterHolder().clearSelection(getHistoryAdapter())

        // Restores the accent tint, which onEditClick swaps for toolbarColor while everything is
        // selected.
        applyTint()
    }

    fun applyTint() {

        binding.ivSelect.imageTintList = ColorStateList.valueOf(
            accentColor
        )

        binding.tvSelectAll.setTextColor(accentColor)
    }

    /**
     * Outside edit mode this enters it. Inside edit mode it toggles select-all over the selectable
     * entries and recolors the select controls. Both paths refresh the count label.
     */
    fun onEditClick() {

        if (getHistoryAdapter().enabled) {


            if (getAdapterHolder().isAllSelected(this.getSelectableEntries())) {

                applyTint()

                getAdapterHolder().clearSelection(getHistoryAdapter())
            } else {


                // toolbarColor marks the all-selected state, and applyTint reverts it.
                binding.ivSelect.imageTintList = ColorStateList.valueOf(toolbarColor)

                binding.tvSelectAll.setTextColor(toolbarColor)

                getAdapterHolder().selectAll(
                    this.getSelectableEntries(), getHistoryAdapter()
                )

            }

            updateCountLabel()

        } else {


            with(getHistoryAdapter()) {

                getAdapterHolder().selectedItems.isEmpty()

                // Enabling the flag and redrawing every row lets the rows show their edit-mode
                // state.
                this.enabled = true

                notifyDataSetChanged()
            }

            binding.toolbar.let {

                // The toolbar text button reads cancel while in edit mode, and exitEditMode clears
                // it with null.
                it.setTextFunText(
                    getString(R.string.cancel)
                )
            }

            updateCountLabel()

            binding.tvSelectAll.text = getString(R.string.select_all)

            binding.ivSelect.setImageResource(R.drawable.ic_menu_select)
        }

    }

    fun updateCountLabel() {

        // For example, three selected rows format selected_counts with 3.
        val size: Int = getAdapterHolder().getSelectedItems()
            .size

        this.binding.tvCount.text = getString(
            R.string.selected_counts, size
        )
    }

    /**
     * Keeps only rows with an empty dateTitle that are not history ads; for example, a dated row,
     * two visits and an ad give 2. Every adapter item must be a VisitHistoryEntity, or the cast
     * throws.
     */
    fun getSelectableEntries(): ArrayList<VisitHistoryEntity> {

        val data = getHistoryAdapter().items

        return ArrayList(data.map { it as VisitHistoryEntity }.filter {

            it.dateTitle.isEmpty() && !it.isHistoryAd

        })
    }

    /**
     * The items list is captured when the dialog is built, so the rows deleted are the ones passed
     * in, not the selection at the time of confirming.
     */
    fun showDeleteConfirm(message: String, items: List<VisitHistoryEntity>) {

        ItemView.create(
            getString(R.string.sure_delete), message, getString(R.string.ok), getString(R.string.cancel)

        ).model = DialogClickListener {
            // Deletes the rows, then leaves edit mode and reloads the list.
            lifecycleScope.launch {
                ListLoadAction(this@HistoryFragment, items)()
                // Edit mode is left only if it is on, so a single delete from the row menu does
                // not reset the edit-mode labels.
                if (getHistoryAdapter().enabled) exitEditMode()
                loadHistory()
            }
        }
    }

    /**
     * Matches itemText against localized strings in order, and the first match wins. Items that
     * are not VisitHistoryEntity are ignored, as is text that matches nothing.
     */
    override fun onResult(item: Any?, itemText: String) {

        if(item is VisitHistoryEntity) {
            if (itemText == getString(R.string.open_in_new_tab)) {
                // An invalid URL does nothing. A valid one is stored in BrowserActivity's static
                // pending fields before the host activity is finished.
                if (UrlValidator.isValid(item.url)) {
                    BrowserActivity.pendingNewTab = true
                    BrowserActivity.pendingUrl2 = item.url
                    // Only when argType equals contextLazy.value is "finish_activity" also posted
                    // on the LiveEventBus channel keyed by that value.
                    if (this.argType == contextLazy.value) {
                        LiveEventBus.get(
                            contextLazy.value, String::class.java
                        ).post("finish_activity")
                    }
                    this.getFrameLayoutActivity()?.finish()
                }
            } else if (itemText == getString(R.string.add_bookmark)) {
                // The dialog is prefilled with the row's title, URL and favicon.
                val dialog = BookMarkDialog.newInstance(
                    DialogContentBinder(
                        this,
                        item.title,
                        item.url,
                        item.faviconUrl
                    )
                )
                dialog.setCancelable(true)
                dialog.setListener(EventRouter(13))
                dialog.show()
            } else if (itemText == getString(R.string.edit)) {
                // HistoryUpdateCallback index 0 receives the edited values; index 1 is used for
                // the LiveData observer.
                var interfaceFunction =
                    HistoryUpdateCallback(
                        this,
                        0
                    )

                showInputDialog(itemText, item.title, item.url, interfaceFunction)
            } else if (itemText == getString(R.string.remove_bookmarks)) {
                lifecycleScope.launch {
                    // The lookup and removal run on IO. A missing bookmark counts as 0 removed,
                    // which shows the failure toast.
                    val removed = withContext(Dispatchers.IO) {
                        findBookmark(item, this@HistoryFragment)?.let { getViewModel().removeBookmark(it) } ?: 0
                    }
                    Toaster.show(getString(if (removed > 0) R.string.delete_success else R.string.delete_failed))
                }
            } else if (itemText == summaryLazy.value) {
                // Delete-all covers every selectable entry, not only the rows selected.
                showDeleteConfirm(getString(R.string.delete_all), getSelectableEntries())
            } else if (itemText == getString(R.string.copy_link) || itemText == getString(R.string.copy)) {
                // Both copy labels copy the row's URL.
                requireContext().copyLink(item.url)
            } else if (itemText == getString(R.string.delete)) {
                val items: ArrayList<VisitHistoryEntity> = ArrayList()
                items.add(item)
                // A single row is wrapped in a list so that it goes through the same
                // confirm-and-delete path as bulk deletes.
                showDeleteConfirm(
                    getString(R.string.sure_),
                    items
                )
            } else if (itemText == getString(R.string.select)) {
                // If edit mode is already on, this toggles select-all rather than entering edit
                // mode.
                this.onEditClick()
            }
        }
    }
}
