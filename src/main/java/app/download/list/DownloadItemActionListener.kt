/*
 * Handles child-view clicks on list rows for two owners chosen by kind. For kind 0, the owner must
 * be a DownloadListFragment and the row a DownloadFileInfo. State 3 starts a download job through
 * the list activity's IO launcher. State 2 cancels the scope registered under the URL, relaunches
 * the task and updates its stored state. Any other kind treats the owner as a MainTabFragment
 * whose rows are URL strings, and asks for confirmation before running browser action 18 on the
 * chosen URL.
 */
package app.download.list

import app.util2.launchIo
import app.util2.getDownloadListActivity
import android.view.View
import app.download4.LoggingFragment
import app.browser.BrowserActionFunction
import app.about.MainTabFragment
import app.util3.UiUtils
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import kotlinx.coroutines.launch
import com.chad.library.adapter4.BaseQuickAdapter
import scopes.ScopeRegistry
import app.download4.StartDownloadJob
import app.download4.UpdateDownloadState
import app.download6.StartDownloadTask

class DownloadItemActionListener(
    private val owner: LoggingFragment,
    private val kind: Int = 0,
) : BaseQuickAdapter.OnItemChildClickListener<Any> {
        override fun onItemClick(
        adapter: BaseQuickAdapter<Any, *>,
        view: View,
        position: Int,
    ) {
        when (kind) {
            0 -> {
                // An out-of-range position yields null, so the click is ignored.
                val obj = adapter.items.getOrNull(position) as DownloadFileInfo?
                if (obj != null) {
                    val localInfo = obj
                    val fragment = owner as DownloadListFragment

                    // Both state checks run one after the other, but a state can match at most one
                    // of them. Nothing happens if the list activity is no longer available.
                    if (3 == localInfo.state) {
                        fragment.getDownloadListActivity()?.let { activity ->
                            activity.launchIo(StartDownloadJob(false, activity, localInfo))
                        }
                    }
                    if (2 == localInfo.state) {
                        val dlListActivity =
                            fragment.getDownloadListActivity()
                        if (dlListActivity != null) {
                            val task = dlListActivity.obtainTask(localInfo)
                            // Cancels whatever scope is registered under this URL before the task
                            // is relaunched in task.scope. The state update then runs separately
                            // on the IO launcher.
                            ScopeRegistry.cancelScope(localInfo.url)
                            task.scope.launch { StartDownloadTask(task).invoke() }
                            dlListActivity.launchIo(UpdateDownloadState(localInfo, dlListActivity))
                        }
                    }
                }
            }

            else -> {
                owner as MainTabFragment
                // Missing or blank entries end the click with no dialog; this includes
                // out-of-range positions.
                val data = owner.adapter.items.getOrNull(position) as String?
                if (data == null || data.isBlank()) return

                // The dialog's confirm callback runs BrowserActionFunction 18 with the owner and
                // the URL shown in the message.
                UiUtils.showDialogWithDefaults(
                    owner.requireContext(), owner.getString(R.string.options),
                    owner.getString(R.string.are_you_sure_on_removing_following_url, data),
                    null, { BrowserActionFunction(18, owner, data)() },
                )
            }
        }
    }
}
