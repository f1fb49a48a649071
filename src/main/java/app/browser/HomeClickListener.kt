package app.browser

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.gongwen.marqueen.MarqueeView
import com.hjq.permissions.XXPermissions
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.newhome.CustomMarqueeBean
import com.telrilix.securebrowser.page.HomePersonalActivity
import permission.PermissionInterceptor
import util.SearchHelper

/**
 * The action value picks the branch, and any value above 4 opens the menu.
 */
class HomeClickListener(val activity: BrowserActivity, val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            // A click delivered with a null view throws here.
            0 -> activity.vpnClick(view!!)
            1 -> {

                // The camera permission is requested first. Scanning continues only through the
                // callback once the permission result arrives.
                XXPermissions.with(activity)
                    .permission("android.permission.CAMERA")
                    .interceptor(PermissionInterceptor(11))
                    .request(ScanResultCallback(activity))

            }

            2 -> with(activity) {

                startActivity(Intent(this, HomePersonalActivity::class.java))
                // Passing zero animation resources makes the switch to the personal page instant.
                overridePendingTransition(0, 0)
            }
            3 -> with(activity) {
                // Searches for the marquee entry that is currently shown
                if (marqueeBeans.isNotEmpty()) {

                    topHomepageBinding.apply {
                        // displayedChild is used as an index into marqueeBeans, so the marquee
                        // children must match the list in order and size. Only negative indexes
                        // are guarded against.
                        val position = (marqueeView as MarqueeView).displayedChild
                        if (position >= 0) {
                            val item: CustomMarqueeBean = marqueeBeans[position]
                            val launchUrl = SearchHelper.getEngine(
                                activity,
                                searchEngineManager
                            ).buildSearchUrl(item.name)
                            prepareLoad()
                            loadUrl(launchUrl)

                        }
                    }
                }
            }
            4 -> {
                // Typing the value as BrowserHomeBase makes the with block resolve members against
                // that type.
                val home: BrowserHomeBase = activity
                with(home) {
                    SearchHelper.openSearch(
                        this,
                        topHomepageBinding.fakeSearchBox as ConstraintLayout,
                        searchEngineManager,
                        currentQuery(),
                        false,
                        null
                    )
                }

            }
            else -> activity.openMenu()
        }
    }
}
