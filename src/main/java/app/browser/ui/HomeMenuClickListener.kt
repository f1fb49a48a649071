/*
 * Handles a click on a home menu entry according to the type number fixed at construction. Type 0
 * closes the activity. Types 1 and 2 open FrameLayoutActivity with bookmark or history params.
 * Type 3 opens the download list through the activity's result launcher. Any other value opens the
 * settings fragment.
 */
package app.browser.ui

import android.content.Intent
import android.view.View
import com.telrilix.securebrowser.model.FragmentParams
import com.telrilix.securebrowser.page.FrameLayoutActivity
import com.telrilix.securebrowser.page.HomePersonalActivity
import com.telrilix.securebrowser.page.dl.DownloadListActivity

class HomeMenuClickListener(private val activity: HomePersonalActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // The two zero arguments to overridePendingTransition request no animation
                // resources, so the activity closes without its default exit transition.
                activity.finish()
                activity.overridePendingTransition(0, 0)
            }
            1 -> {
                val params = FragmentParams.createWithType("BookMarkFragment")
                // The title is read from menuTitle when the click happens, not when the listener
                // is built.
                params.paramTitle = activity.menuTitle
                val intent = Intent(activity, FrameLayoutActivity::class.java)
                intent.putExtra("fragment_params", params)
                activity.startActivity(intent)
            }
            2 -> {
                // The history entry takes the same launch path as bookmarks; only the fragment
                // type string differs.
                val params = FragmentParams.createWithType("HistoryFragment")
                params.paramTitle = activity.menuTitle
                val intent = Intent(activity, FrameLayoutActivity::class.java)
                intent.putExtra("fragment_params", params)
                activity.startActivity(intent)
            }
            3 -> {
                val intent = Intent(activity, DownloadListActivity::class.java)
                // Started through the activity's launcher so the result is delivered to
                // ListenerDispatcher rather than handled here.
                activity.resultLauncher.launch(intent)
            }
            else -> {
                // Settings is built with the constructor and showClose set. It gets no paramTitle,
                // unlike the bookmark and history cases.
                val params = FragmentParams("SettingFragment", showClose = true)
                val intent = Intent(activity, FrameLayoutActivity::class.java)
                intent.putExtra("fragment_params", params)
                activity.startActivity(intent)
            }
        }
    }
}
