/*
 * Shows a bookmark list, either for one category or for all bookmarks, depending on the fragment
 * arguments read in onFragmentReady. Loading runs on Dispatchers.IO through the view model, and
 * the list arrives through the view model's bookmarks LiveData, which is observed once the load
 * has started. onPreActivityCreated wires the toolbar, the action buttons, the adapter and a
 * debounced search pipeline on the search field. Selection mode is switched by enterSelectionMode
 * and exitSelectionMode together with the adapter's checkMode flag. onResult dispatches context
 * actions by comparing the action string with localized resource strings, and onBackPressed leaves
 * selection mode first, then either removes this category view or finishes the host activity.
 */
package app.about

import app.util2.getFrameLayoutActivity
import com.telrilix.securebrowser.R
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import kotlinx.coroutines.withContext
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.apk.DialogContentBinder
import app.browser.BrowserActionFunction
import app.browser.EntityDialogFactory
import app.browser.EventRouter
import app.browser.ObserverFunctionAdapter
import app.databinding.BookmarkListBinding
import app.download.list.ImageBinder
import app.download.list.PageHolder
import app.events.ResultListener
import app.lifecycle2.BackPressHandler
import app.overview.CategoryPagesLoader
import app.overview.reloadBookmarks
import app.scan.ScanOverlayFunction
import app.share.copyLink
import app.share.enable
import app.share.hide
import app.share.show
import app.share.textChanges
import app.ui2.BookMarkDialog
import app.util2.UrlValidator
import app.util3.UiUtils
import adapter.BookmarkAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.callbackFlow
import listeners.FocusChangeListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.BookMarkEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class CategoryBookmarkFragment : PopupFragmentCompat(), BackPressHandler, ResultListener {


    /**
     * Declared without "by", so emptyView holds the Lazy object itself and callers must read
     * .value to create the instance.
     */
    val emptyView = lazy(ActionLambda(this, 0))


    /**
     * NONE mode creates the adapter on first access without locking, so it must only be touched
     * from the main thread. It is first used in onPreActivityCreated.
     */
    val viewModel3: BookmarkAdapter by lazy(LazyThreadSafetyMode.NONE) { ActionLambda(this, 1)() as BookmarkAdapter }


    /**
     * Same unsynchronized lazy creation as the adapter above. Its adapter becomes the RecyclerView
     * adapter in onPreActivityCreated.
     */
    private val listAdapter: QuickAdapterHelper by lazy(LazyThreadSafetyMode.NONE) { ActionLambda(this, 2)() as QuickAdapterHelper }

    lateinit var binding: BookmarkListBinding

    var categoryName: String? = null
    /**
     * Read and reset in onBackPressed. When it is true, the fragment shown underneath is told to
     * reload its data.
     */
    var refreshOnBack = false

    override fun getLayoutRes(): Int = R.layout.bookmark_list

    /**
     * Both parts are required. For example, the name "Work" with an editId of 0 or null returns
     * false, so the fragment falls back to the all-bookmarks branch.
     */
    fun hasCategory(): Boolean {
        return !categoryName.isNullOrEmpty() && (editId ?: 0L) > 0
    }
    override fun onFragmentReady(savedInstanceState: Bundle?) {
        super.onFragmentReady(savedInstanceState)

        var title = getString(R.string.bookmark)
        categoryName = arguments?.getString("param_category_name")
        // Bundle.getLong returns 0 for a missing key, and takeIf turns 0 or a negative id into
        // null, so hasCategory fails.
        editId = arguments?.getLong("param_category_id")?.takeIf { it > 0 }
        val isViewSearch = arguments?.getBoolean("param_hide_search_view")
        // The search bar is hidden only when the argument is explicitly true. A null arguments
        // bundle or a missing key leaves it visible.
        binding.llSearch.isVisible = isViewSearch != true
        binding.ivSearch.isVisible = binding.llSearch.isVisible

        // Category mode hides import and add-folder, and puts the category name into both the
        // title and the search hint.
        if (hasCategory()) {
            binding.llImport.hide()
            binding.llAddFolder.hide()
            title = categoryName.toString()
            binding.etSearch.hint = getString(R.string.search_placeholder_with_category, title)
            loadCategoryBookmarks()
        } else {
            binding.llImport.show()
            binding.llAddFolder.show()
            loadAllBookmarks()
        }

        binding.toolbar.setTitle(title)

        // The load is launched before the observer is attached. LiveData still delivers its latest
        // value once this owner is active, so the result is not lost.
        getViewModel().bookmarks.observe(this, ObserverFunctionAdapter(ListOrErrorHandler(this, 0)))
    }
    fun loadCategoryBookmarks() {
        // With no category id, nothing is loaded and the list stays as it is.
        val catId = editId ?: return

        getViewModel().launch(Dispatchers.IO) { CategoryPagesLoader(getViewModel(), catId).load(this) }
    }
    fun loadAllBookmarks() {
        getViewModel().launch(Dispatchers.IO) { getViewModel().reloadBookmarks(this) }
    }
    override fun onAnimationStart() {
        binding.tvCancel.hide()
    }

    override fun onAnimationEnd() {
        binding.tvCancel.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Binds to the view inflated by super from getLayoutRes. The lateinit binding must be set
        // here before onFragmentReady or onPreActivityCreated touch it, and the !! throws if super
        // returns null.
        binding = BookmarkListBinding.bind(view!!)
        return binding.root
    }

    override fun onPreActivityCreated(savedInstanceState: Bundle?) {
        binding.toolbar.setBackButtonClickListener { ActionLambda(this, 4)() }
        binding.toolbar.setFarRightMenuClick { ActionLambda(this, 5)() }
        getAdapterHolder().addDecorator(BookMarkEntity::class.java, PageHolder(this, 2))
        binding.ivSearch.setOnClickListener(ToolbarClickListener(this, 3))
        binding.llAddFolder.setOnClickListener(ToolbarClickListener(this, 4))
        binding.llImport.setOnClickListener(ToolbarClickListener(this, 5))
        binding.llManage.setOnClickListener(ToolbarClickListener(this, 6))
        binding.llDelete.setOnClickListener(ToolbarClickListener(this, 0))
        binding.etSearch.setOnFocusChangeListener(FocusChangeListener(this, 3))
        binding.tvCancel.setOnClickListener(ToolbarClickListener(this, 1))

        // Clears any selection before the adapter is attached, so the list starts unselected.
        getAdapterHolder().clearSelection(viewModel3)

        binding.rvBookmark.adapter = listAdapter.adapter

        getAdapterHolder().registerViewBinder(BookMarkEntity::class.java, ImageBinder(2))
        viewModel3.setOnItemLongClickListener(BookmarkItemListener(this))
        viewModel3.clickListener = BookmarkItemListener(this)
        binding.rvBookmark.layoutManager = LinearLayoutManager(requireContext())

        // Every keystroke first passes ClearButtonLambda, before the debounce. Text then waits for
        // 500 ms of quiet, and repeats are dropped. transformLatest cancels an unfinished
        // transform when newer text arrives. For example, typing "a" then "ab" within 500 ms
        // reaches SearchQueryLambda once, with "ab". Collection stops when lifecycleScope is
        // cancelled.
        callbackFlow<String> { textChanges(binding.etSearch) }
            .onEach(ClearButtonLambda(this))
            .debounce(500L)
            .distinctUntilChanged()
            .transformLatest(TrimmedFlowLambda(0))
            .onEach(SearchQueryLambda(this))
            .launchIn(lifecycleScope)

        binding.ivClear.setOnClickListener(ToolbarClickListener(this, 2))
    }
    /**
     * Restores the normal toolbar and buttons. With reSearch true every row is rebound through
     * notifyDataSetChanged. With false only the flag is reset, so visible rows keep their check
     * state until they are next bound.
     */
    fun exitSelectionMode(reSearch: Boolean) {
        binding.llImport.show()
        binding.ivSearch.show()
        binding.llAddFolder.show()
        binding.llManage.show()
        binding.toolbar.setBackImageResource(R.drawable.ic_arrow_back)

        binding.toolbar.setTitle(getString(R.string.bookmark))
        // The toolbar tag records the current mode string; enterSelectionMode sets it to
        // mode_select.
        binding.toolbar.tag = getString(R.string.mode_record)
        binding.toolbar.setFarRightMenuImageResource(null)

        getAdapterHolder().clearSelection(viewModel3)

        // The count shows all adapter items, not the selection.
        updateCountTitle()
        binding.llDelete.enable()
        binding.etSearch.enable()

        binding.llDelete.hide()

        if (reSearch) {
            viewModel3.checkMode = false
            viewModel3.notifyDataSetChanged()
        } else {
            viewModel3.checkMode = false
        }
    }
    /**
     * Selection mode hides the browsing actions, swaps the back icon for a close icon and redraws
     * every row with checkMode true.
     */
    fun enterSelectionMode() {
        binding.llImport.hide()
        binding.ivSearch.hide()
        binding.llAddFolder.hide()
        binding.llManage.hide()
        binding.toolbar.setTitle(getString(R.string.selected))
        binding.toolbar.tag = getString(R.string.mode_select)

        binding.toolbar.setFarRightMenuImageResource(R.drawable.ic_select_all)
        binding.toolbar.setBackImageResource(R.drawable.ic_close)
        binding.llDelete.show()

        // The search field and delete bar are dimmed to 0.6 alpha and disabled. updateDeleteBar
        // re-enables delete once something is selected.
        binding.etSearch.isEnabled = false
        binding.etSearch.alpha = 0.6f
        binding.llDelete.isEnabled = false
        binding.llDelete.alpha = 0.6f

        viewModel3.checkMode = true
        viewModel3.notifyDataSetChanged()
    }
    fun updateCountTitle() {
        val total = viewModel3.items.size
        binding.tvCount.text = getString(R.string.all_number, total)
    }
    /**
     * For example, with 3 selected items the delete bar is enabled and the title uses
     * selected_count with 3. With 0 selected, the bar is dimmed again and the title reverts to
     * selected.
     */
    fun updateDeleteBar() {
        if (getAdapterHolder().getSelectedItems().size > 0) {
            binding.llDelete.enable()
            binding.toolbar.setTitle(getString(R.string.selected_count, getAdapterHolder().getSelectedItems().size))
        } else {
            binding.llDelete.isEnabled = false
            binding.llDelete.alpha = 0.6f
            binding.toolbar.setTitle(getString(R.string.selected))
        }
    }
    /**
     * Each entity is changed in place, so the caller's list shows the new categoryId and
     * timestamp. A null targetId clears the category. Items are written one by one, in list order.
     */
    fun moveBookmarks(selectedItems: List<BookMarkEntity>, targetId: Long?) {
        selectedItems.forEach { item ->
            item.categoryId = targetId
            item.date = System.currentTimeMillis()
            getViewModel().bookmarkDao.insertAndReturnId(item)
        }
    }
    fun showBookmarkDialog(bookmark: BookMarkEntity?) {
        val dlg = BookMarkDialog.show(
            EntityDialogFactory(bookmark,this)
        )
        dlg.setCancelable(true)
        dlg.setListener(EventRouter(8))
    }
    /**
     * Data that is not a BookMarkEntity is ignored. Actions are matched against the current
     * locale's strings, and an unmatched action does nothing.
     */
    override fun onResult(data: Any?, action: String) {
        val entity = data as? BookMarkEntity ?: return

        when (action) {
            // Move and rename share one dialog, prefilled with the category name or an empty
            // string when it is null. The callback asserts that both name and dialog are non-null.
            getString(R.string.move_to), getString(R.string.rename_folder) -> {
                val dlg = BookMarkDialog.show(
                    DialogContentBinder(action, entity.categoryName.orEmpty(), this) { name, dialog -> ScanOverlayFunction(2, entity, this)(name!!, dialog!!) }
                )
                dlg.setCancelable(true)
                dlg.setListener(
                    EventRouter(11)
                )
            }

            getString(R.string.delete), getString(R.string.delete_folder) -> {
                // A plain bookmark is deleted by its url; a folder goes through the folder delete.
                if (!entity.isFolder()) {
                    // After confirmation, removal runs on IO and its result goes to
                    // ListOrErrorHandler back on the calling coroutine's context. The return keeps
                    // the folder dialog below from also showing.
                    UiUtils.showDialogWithDefaults(requireContext(), action, getString(R.string.delete_selected_bookmark), getString(R.string.ok)) {
                        lifecycleScope.launch {
                            val deleted = withContext(Dispatchers.IO) { getViewModel().removeBookmark(entity) }
                            ListOrErrorHandler(this@CategoryBookmarkFragment, 1)(deleted)
                        }
                    }
                    return
                }
                // Folders get a message naming the category. The confirm action is handed to
                // BrowserActionFunction with index 19.
                UiUtils.showDialogWithDefaults(
                    requireContext(),
                    action,
                    getString(R.string.delete_message, entity.categoryName, getString(R.string.bookmark_item)),
                    getString(R.string.delete_selected_bookmark),
                    { BrowserActionFunction(19, entity, this)() }
                )
            }

            getString(R.string.new_tab) -> {
                val url = entity.url
                // Invalid URLs are silently ignored. Otherwise the URL is stored in
                // BrowserActivity's static pending fields before the host activity finishes.
                if (!UrlValidator.isValid(url)) return
                BrowserActivity.pendingNewTab = true
                BrowserActivity.pendingUrl2 = url

                // Only when argType equals contextLazy.value is the finish_activity event posted
                // on the LiveEventBus channel keyed by that value.
                if (argType == contextLazy.value) {
                    LiveEventBus.get(contextLazy.value, String::class.java)
                        .post("finish_activity")
                }
                this.getFrameLayoutActivity()?.finish()
            }

            getString(R.string.copy_link) -> requireContext().copyLink(entity.url.orEmpty())
            getString(R.string.edit) -> showBookmarkDialog(entity)
            // The rename keeps every field except the title and the date, which gets the current
            // time. Both the original and the renamed copy go to BookMarkRenameTask.
            getString(R.string.rename) -> showInputDialog(action, entity.title, entity.title) { name ->
                val renamed = entity.copy(title = name as String, date = System.currentTimeMillis())
                lifecycleScope.launch { BookMarkRenameTask(entity, this@CategoryBookmarkFragment, renamed).run() }
            }
            getString(R.string.share) -> startActivity(
                Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, entity.url), action)
            )
            // The URL serves as the shortcut id, so pinning the same URL again reuses that id. The
            // label falls back to the URL when the title is empty.
            getString(R.string.shortcut) -> {
                val context = requireContext()
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(entity.url), context, BrowserActivity::class.java)
                val shortcut = ShortcutInfoCompat.Builder(context, entity.url)
                    .setShortLabel(entity.title.ifEmpty { entity.url })
                    .setIcon(IconCompat.createWithResource(context, R.mipmap.ic_launcher))
                    .setIntent(intent)
                    .build()
                ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
            }
            getString(R.string.select) -> enterSelectionMode()
        }
    }
    /**
     * The refresh flag is put on this fragment by another instance's onBackPressed. It reloads all
     * bookmarks, not just one category.
     */
    override fun onResume() {
        super.onResume()
        if (arguments?.getBoolean("param_refresh_data_when_back")==true) {
            loadAllBookmarks()
        }
    }
    /**
     * Selection mode is handled first, and back is always consumed because this method returns
     * true in every path.
     */
    override fun onBackPressed(): Boolean {
        if (viewModel3.checkMode) {
            exitSelectionMode(true)
            return true
        }
        val currentCategory = arguments?.getString("param_category_name")

        if (!currentCategory.isNullOrBlank()) {

            val fm = parentFragmentManager
            val tx = fm.beginTransaction()

            // The fragment in the container is removed only if it is a visible
            // CategoryBookmarkFragment.
            val categoryFragment = fm.findFragmentById(R.id.fragment_container_view)
            if (categoryFragment is CategoryBookmarkFragment && categoryFragment.isVisible) {
                tx.remove(categoryFragment)
            }

            val activity = this.getFrameLayoutActivity()
            if (activity != null) {
                val previous = activity.currentShowedFragment

                // The previous fragment's arguments are replaced with a new bundle that contains
                // only the refresh flag. onResume is then called directly, so the reload starts
                // before the transaction is committed.
                if (refreshOnBack == true) {
                    val bundle = Bundle()
                    bundle.putBoolean("param_refresh_data_when_back", true)
                    previous.arguments = bundle
                    refreshOnBack = false
                    previous.onResume()
                }

                tx.attach(previous)
            }

            // commit schedules the remove and attach; they run later on the main thread.
            tx.commit()

        } else {
            this.getFrameLayoutActivity()?.finish()

        }

        return true
    }
}
