/*
 * An abstract fragment base that holds bookmark-editing arguments (type, parent id, edit id,
 * title), two theme colors, a lazily built adapter holder and a BrowserViewModel. argType is read
 * in onFragmentReady, and the colors are resolved in onActivityCreated, so both stay null or 0
 * until those callbacks run. The view model comes from a ViewModelLazy whose store, factory and
 * extras all read the one owner held in ownerLazy. showInputDialog wraps EditInputDialog and
 * forwards the confirmed text to the caller.
 */
package app.about

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import app.browser.DeferredAction
import app.download.list.SwitchLambda
import app.download.list.ViewModelStoreLambda
import app.apk.EditInputDialog
import app.ui2.BookMarkDialog
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.EditableState
import app.dispatch4.BindingRegistry
import app.download4.ViewInflatingFragment
import app.lifecycle2.NavigationCallback
import app.overview.BrowserViewModel
import app.apk.ValueFactory
import kotlin.LazyThreadSafetyMode

abstract class BaseSettingsFragment : ViewInflatingFragment(), NavigationCallback {
    var argType: String? = null

    // 同一个宿主解析结果供 store、factory 和 extras 共用
    private val ownerLazy = lazy(LazyThreadSafetyMode.NONE) { SwitchLambda(SwitchLambda(this, 10), 11)() as ViewModelStoreOwner }
    /**
     * BrowserViewModel is created on the first getViewModel call and kept in the resolved owner's
     * store. HostProbeLambda falls back to this fragment's default factory when that owner
     * provides none.
     */
    private val viewModelLazy = ViewModelLazy(
        viewModelClass = BrowserViewModel::class,
        storeProducer = ViewModelStoreLambda(ownerLazy, 2),
        factoryProducer = HostProbeLambda(this, ownerLazy),
        extrasProducer = ViewModelExtrasProvider(ownerLazy)
    )

    var parentId: Long? = null
    var editId: Long? = null
    var argTitle: String? = null
    /**
     * ValueFactory(21) runs once, on first use. getAdapterHolder casts its product to
     * BindingRegistry, so any other type throws ClassCastException at that call.
     */
    private val adapterLazy = lazy(ValueFactory(21))
    var toolbarColor: Int = 0
    var accentColor: Int = 0

    final override fun isEarlyInit(): Boolean = true

    /**
     * Without an arguments bundle or an arg_type key, argType stays null.
     */
    override fun onFragmentReady(savedInstanceState: Bundle?) {
        argType = arguments?.getString("arg_type")
    }

    /**
     * Both colors are set before super.onActivityCreated; until this callback runs, toolbarColor
     * and accentColor read as 0.
     */
    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        val context = requireContext()
        val context2 = requireContext()
        toolbarColor = ContextCompat.getColor(context, R.color.color_toobar)
        accentColor = ContextCompat.getColor(context2, R.color.color_accent)
        super.onActivityCreated(savedInstanceState)
    }

    fun getAdapterHolder(): BindingRegistry = adapterLazy.value as BindingRegistry

    /**
     * Computed once on first access (lazy's default is synchronized). The value DeferredAction
     * returns must be a String or the cast throws.
     */
    val contextLazy = lazy { DeferredAction(this, 21)() as String }

    fun showInputDialog(
        itemText: String,
        title: String,
        defaultValue: String?,
        callback: (Any?) -> Unit
    ) {
        // The title is formatted into hint_tip; the field starts with defaultValue and the
        // confirmed text goes to callback.
        BookMarkDialog.show(
            EditInputDialog(
                itemText,
                getString(R.string.hint_tip, title),
                defaultValue,
                { callback(it) },
                "",
                EditableState(false),
                requireContext()
            )
        ).setCancelable(true)
    }

    /**
     * The first call resolves ownerLazy and creates or fetches the view model; later calls return
     * the cached instance.
     */
    fun getViewModel(): BrowserViewModel = viewModelLazy.value
}
