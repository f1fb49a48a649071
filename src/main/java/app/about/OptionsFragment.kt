/*
 * Shows the ad-block options screen as a recycler list. onFragmentReady rebuilds the rows on each
 * call: spacer rows, a switch showing AdblockStatus, title rows and a category header. It then
 * attaches a new MultiTypeAdapter. The switch row uses the screen title as its label. Returning
 * false from onBackPressed leaves back presses unconsumed here.
 */
package app.about

import com.telrilix.securebrowser.R
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import adapter.MultiTypeAdapter
import app.apk.AdblockStatus
import app.databinding.RecyclerBinding
import app.download4.BaseBindingFragment
import app.browser.DeferredAction
import app.lifecycle2.BackPressHandler
import app.settings.CategoryHeaderItem
import app.settings.RoundedTextItem
import app.settings.SwitchItem
import app.settings.TitleItem

class OptionsFragment : BaseBindingFragment<RecyclerBinding>(), BackPressHandler {
    /**
     * This is the same list handed to the adapter; clearing it at the start of onFragmentReady
     * keeps repeated calls from duplicating rows.
     */
    private val items = arrayListOf<Any?>()
    /**
     * The value is cast to Number and then Int wherever it is used, so a non-numeric result from
     * DeferredAction throws ClassCastException.
     */
    private val spacing = lazy(DeferredAction(this, 20))

    override fun createBinding(inflater: LayoutInflater, container: FrameLayout): RecyclerBinding = RecyclerBinding.inflate(inflater, container)
    override fun onBackPressed(): Boolean = false

    override fun getTitle(): String = getString(R.string.menu_more_options)

    override fun onFragmentReady(savedInstanceState: Bundle?) {
        items.clear()
        items.add(RoundedTextItem(24, (spacing.value as Number).toInt()))
        // The integers pick each row's action inside SettingsCallback (0 switch, 1 rule list, 2
        // allowlist); they are not list positions.
        items.add(SwitchItem(getTitle(), SettingsCallback(this, 0), AdblockStatus.isAdblockEnabled()))
        items.add(TitleItem(title = getString(R.string.ad_block_allow_list), action = SettingsCallback(this, 2)))
        items.add(RoundedTextItem(24, (spacing.value as Number).toInt()))
        items.add(CategoryHeaderItem(getString(R.string.miscellaneous), (spacing.value as Number).toInt()))
        items.add(TitleItem(title = getString(R.string.ad_block_subscriptions), action = SettingsCallback(this, 1)))

        // A fresh adapter replaces any earlier one each time the fragment becomes ready.
        val adapter = MultiTypeAdapter(items, 1)
        binding.listView.adapter = adapter
    }
}
