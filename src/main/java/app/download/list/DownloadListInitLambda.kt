package app.download.list

import app.databinding.DownloadListBinding
import com.telrilix.securebrowser.page.dl.DownloadListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Any failure in UpdateStatesCoroutine propagates out of invoke, so no adapter or listeners are
 * set up.
 */
class DownloadListInitLambda(
    private val activity: DownloadListActivity,
) {
        /**
         * UpdateStatesCoroutine finishes on the IO dispatcher before any views are touched.
         * withContext then resumes on the caller's dispatcher, which must be the main thread for
         * the view setup.
         */
        suspend fun invoke() {
        withContext(Dispatchers.IO) {
            UpdateStatesCoroutine(activity).invoke()
        }
        setupMainContent()
    }

    private fun setupMainContent() {
        // 1. Prepare Adapter
        val fragmentManager = activity.supportFragmentManager
        val newAdapter = TabsPagerAdapter(activity, fragmentManager)
        activity.childFragmentAdapter = newAdapter
        val binding = activity.binding as DownloadListBinding

        // 2. Setup ViewPager
        binding.viewPager.setAdapter(newAdapter)
        binding.viewPager.setCurrentItem(0)
        binding.viewPager.setScrollable(true)

        // 3. Setup TitleBar actions
        binding.titleBar.setBackButtonClickListener(ActivityFinishAction(activity,0))
        binding.titleBar.setTextFunClick(ActivityFinishAction(activity,1))

        // 4. Setup Tab clicks
        binding.firstTab.setOnClickListener(PagerNavigationClickListener(activity,0))
        binding.secondTab.setOnClickListener(PagerNavigationClickListener(activity,1))
        binding.thirdTab.setOnClickListener(PagerNavigationClickListener(activity,2))
        binding.fourthTab.setOnClickListener(PagerNavigationClickListener(activity,3))
        binding.fifthTab.setOnClickListener(PagerNavigationClickListener(activity,4))

        // 5. Setup Page Change Listener
        binding.viewPager.addOnPageChangeListener(TabColorChangeListener(activity,0))
    }
}
