package app.browser

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.gongwen.marqueen.MarqueeView
import com.hjq.permissions.XXPermissions
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.newhome.CustomMarqueeBean
import com.telrilix.securebrowser.page.HomePersonalActivity
import app.services.AppServiceRegistry
import app.util2.getSelectedEngine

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
                    .interceptor(AppServiceRegistry(11))
                    .request(ScanResultCallback(activity))

            }

            2 -> with(activity) {

                startActivity(Intent(this, HomePersonalActivity::class.java))
                // Passing zero animation resources makes the switch to the personal page instant.
                overridePendingTransition(0, 0)
            }
            3 -> with(activity) {
                // Searches for the marquee entry that is currently shown
                if (sectionItems.isNotEmpty()) {

                    topHomepageBinding.apply {
                        // displayedChild is used as an index into sectionItems, so the marquee
                        // children must match the list in order and size. Only negative indexes
                        // are guarded against.
                        val position = (marqueeView as MarqueeView).displayedChild
                        if (position >= 0) {
                            val item = sectionItems[position] as CustomMarqueeBean
                            val launchUrl = getSelectedEngine(
                                activity,
                                searchEngineManager
                            ).buildSearchUrl(item.name)
                            navigateTo(launchUrl)

                        }
                    }
                }
            }
            // The home search box opens the search screen for the current tab.
            4 -> activity.goSearch(view)
            else -> activity.openMenu()
        }
    }
}
