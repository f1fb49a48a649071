/*
 * Initialises the download list activity as a suspend function. It first runs
 * updateStatesCoroutine on the IO dispatcher, then, back on the caller's context, wires the pager,
 * the title bar and the bottom bar. The activity's binding must be a DownloadListBinding or the
 * cast throws.
 */
package app.download.list

import databinding.DownloadListBinding
import com.telrilix.securebrowser.page.dl.DownloadListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadListInitLambda(
    private val activity: DownloadListActivity,
) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
        // withContext suspends until the state update finishes, so views are wired only after it.
        // Because setupMainContent touches views, the caller must be on the main thread.
        withContext(Dispatchers.IO) {
            updateStatesCoroutine(activity)
        }
        setupMainContent()
    }

    private fun setupMainContent() {
        // 1. Prepare Adapter
        val fragmentManager = activity.supportFragmentManager
        val newAdapter = TabsPagerAdapter(activity, fragmentManager)
        // The adapter is kept on the activity as well as being set on the pager.
        activity.childFragmentAdapter = newAdapter
        val binding = activity.binding as DownloadListBinding

        // 2. Setup ViewPager
        binding.viewPager.setAdapter(newAdapter)
        binding.viewPager.setCurrentItem(0)
        binding.viewPager.scrollable = true

        // 3. Setup TitleBar actions
        binding.titleBar.setBackButtonClickListener { ActivityFinishAction(activity,0)() }
        binding.titleBar.setTextFunClick { ActivityFinishAction(activity,1)() }

        // 4. Setup bottom bar (0 delete, 1 edit/select all) and tab clicks
        binding.llClearOrDelete.setOnClickListener(PagerNavigationClickListener(activity,0))
        binding.llEditOrSelectAll.setOnClickListener(PagerNavigationClickListener(activity,1))
        binding.tabFirst.setOnClickListener(PagerNavigationClickListener(activity,2))
        binding.tabSecond.setOnClickListener(PagerNavigationClickListener(activity,3))
        binding.tabThird.setOnClickListener(PagerNavigationClickListener(activity,4))

        // 5. Setup Page Change Listener
        binding.viewPager.addOnPageChangeListener(TabColorChangeListener(activity,0))
    }
}
