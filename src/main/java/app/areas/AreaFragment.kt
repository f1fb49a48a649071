package app.areas

import adapter.AreaAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.browser.DeferredAction
import app.browser.ListenerDispatcher
import app.browser.ValueProvider
import app.databinding.ContentListBinding
import app.download4.BaseDialogFragmentGeneric
import app.util2.launchMain
import androidx.viewbinding.ViewBindings
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.widget.CustomToolbar
import app.decor.DividerDecoration
import kotlin.LazyThreadSafetyMode

/**
 * Dialog fragment that lists areas in a RecyclerView. createBinding inflates the layout and checks
 * that the required views exist. initView attaches the adapter and a divider, then launches
 * AreaConfigUpdater on the main scope to fill the list. The adapter and the empty view are lazy,
 * so each is created on first access. getAdapter is the typed accessor used here and by the
 * updater.
 */
class AreaFragment : BaseDialogFragmentGeneric<ContentListBinding>() {
    /**
     * With NONE mode there is no locking, so the first access must happen on a single thread, as
     * the main-scope calls here do.
     */
    @JvmField
    val adapter: Lazy<*> = lazy(LazyThreadSafetyMode.NONE, ValueProvider(20))
    @JvmField
    val emptyView: Lazy<*> = lazy(DeferredAction(this, 3))

    override fun initData(bundle: Bundle?) {}

    override fun initView(view: View, bundle: Bundle?) {
        binding.recyclerView.adapter = getAdapter()
        // Starts the adapter with an empty list while the asynchronous load is still running.
        getAdapter().submitList(null)
        binding.recyclerView.addItemDecoration(DividerDecoration())

        // The update runs asynchronously, so the click listener below is attached before the list
        // arrives.
        launchMain {
            AreaConfigUpdater(this@AreaFragment).update()
        }

        getAdapter().setOnItemClickListener(ListenerDispatcher(this, 3))
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ContentListBinding {
        val root = inflater.inflate(R.layout.content_list, container, false)

        // The anchor toolbar is checked first. If it is missing, id still holds anchor and the
        // exception names it. Otherwise id switches to recyclerView, so a missing list is reported
        // by its own name.
        var id = R.id.anchor
        if (ViewBindings.findChildViewById<CustomToolbar>(root, id) != null) {
            id = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, id)
            if (recyclerView != null) return ContentListBinding(root as ConstraintLayout, recyclerView)
        }
        val name = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }

    internal fun getAdapter(): AreaAdapter {
        // Unchecked cast: the lazy's provider must produce an AreaAdapter, or this throws
        // ClassCastException.
        return adapter.value as AreaAdapter
    }
}
