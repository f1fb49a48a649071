package app.download.list

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import android.view.ViewGroup
import com.telrilix.securebrowser.page.dl.DownloadListActivity
import com.telrilix.securebrowser.page.npv.ProxysVpnActivity
import app.about.ProxySettingsFragment
import app.areas.AreaFragment
import com.telrilix.securebrowser.R

/**
 * Supplies the tab fragments for two screens. The constructor overload fixes mode, and mode
 * decides both the title list and which fragment getItem builds for each position. instantiateItem
 * and destroyItem keep fragments in step with the pages that FragmentStatePagerAdapter has alive.
 * Titles drive getCount, so adding a tab means adding a title and, where needed, a getItem case.
 */
class TabsPagerAdapter : FragmentStatePagerAdapter {
    enum class Mode {
        DOWNLOADS, VPN
    }

    /**
     * Set only by the constructors, and never changed afterward.
     */
    val mode: Mode
    val titles: MutableList<String> = mutableListOf()
    /**
     * Holds only fragments currently instantiated, keyed by position: added in instantiateItem, removed in destroyItem.
     */
    val fragments = SparseArray<Any>()

    /**
     * Two titles, matching positions 0 and 1 in getItem.
     */
    constructor(activity: ProxysVpnActivity, fm: FragmentManager) : super(fm) {
        mode = Mode.VPN
        titles.add(activity.getString(R.string.talks))
        titles.add(activity.getString(R.string.npv))
    }

    /**
     * Three titles: positions 0 and 1 map to DownloadListFragment, position 2 to DownloadsFragment
     * in getItem.
     */
    constructor(activity: DownloadListActivity, fm: FragmentManager) : super(fm) {
        mode = Mode.DOWNLOADS
        titles.add(activity.getString(R.string.allTxtAllFiles))
        titles.add(activity.getString(R.string.type_images))
        titles.add(activity.getString(R.string.siteb_downloads_))
    }

    /**
     * The page count follows titles, so titles and the cases in getItem must stay in step.
     */
    override fun getCount(): Int = titles.size

    /**
     * Positions outside titles throw, since this indexes the list directly.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Fragment {
        // The superclass may hand back a restored fragment instead of calling getItem, so it is
        // recorded here in both cases.
        val item = super.instantiateItem(container, position) as Fragment
        fragments.put(position, item)
        return item
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        when (mode) {
            Mode.DOWNLOADS -> {
                // Both modes do the same teardown. The superclass removes the page first, and then
                // the cached entry is dropped.
                super.destroyItem(container, position, item)
                fragments.remove(position)
            }

            Mode.VPN -> {
                super.destroyItem(container, position, item)
                fragments.remove(position)
            }

        }

    }

    override fun getItem(position: Int): Fragment {
        return when (mode) {
            Mode.DOWNLOADS -> when (position) {
                2 -> DownloadsFragment()
                else -> {
                    // In download mode, positions 0 and 1 become sourceType 0 and 1 on the list
                    // fragment.
                    DownloadListFragment().apply { sourceType = position }
                }
            }
            Mode.VPN -> when (position) {
                // Any position other than 0 gives ProxySettingsFragment.
                0 -> AreaFragment()
                else -> ProxySettingsFragment()
            }
        }
    }
}
