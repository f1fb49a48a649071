package app.about

import com.telrilix.securebrowser.R
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import adapter.MultiTypeAdapter
import app.apk.AdblockStatus
import app.databinding.RecyclerBinding
import app.download4.BaseBindingFragment
import app.browser.DeferredAction
import app.lifecycle2.BackPressHandler
import app.settings.CategoryHeaderItem
import app.settings.DataTypeB
import app.settings.SwitchItem
import app.settings.TitleItem

/**
 * Options screen built as a flat row list for one recycler; back presses are never claimed here.
 */
class OptionsFragment : BaseBindingFragment<RecyclerBinding>(), BackPressHandler {
    private val items = arrayListOf<Any>()
    /**
     * Computed once and reused for both spacer rows and the category header.
     */
    private val spacing = lazy(DeferredAction(this, 20))

    override fun createBinding(inflater: LayoutInflater, container: FrameLayout?): ViewBinding = RecyclerBinding.inflate(inflater, container)
    override val onBackPressed: Boolean get() = false

    override fun getTitle(): String = getString(R.string.menu_more_options)

    override fun onFragmentReady(savedInstanceState: Bundle?) {
        items.add(DataTypeB(24, (spacing.value as Number).toInt()))
        // The integers 0, 1 and 2 pick each row's action inside OptionsItemAction; they are not
        // list positions.
        items.add(SwitchItem(getTitle(), OptionsItemAction(this, 0), AdblockStatus.isAdblockEnabled))
        items.add(TitleItem(title = getString(R.string.ad_block_allow_list), action = OptionsItemAction(this, 1)))
        items.add(DataTypeB(24, (spacing.value as Number).toInt()))
        items.add(CategoryHeaderItem(getString(R.string.miscellaneous), (spacing.value as Number).toInt()))
        items.add(TitleItem(title = getString(R.string.check_update), action = OptionsItemAction(this, 2)))

        val adapter = MultiTypeAdapter(items, 1)
        binding.listView.adapter = adapter
    }
}
