/*
 * Deletes a user agent from the database on the IO dispatcher, then on the caller's context shows
 * a success or error toast. On success it removes the entry from the adapter and, if that entry
 * was selected, resets the three tab views and blanks the stored agent string. The dialog is
 * dismissed whatever the result.
 */
package app.browser

import adapter.MultiItemAdapter
import android.widget.LinearLayout
import app.apk.BrowserPreferences
import app.database.UaDao
import app.ui2.AlertDialogHandle
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.UaBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveUaJob(
        private val host: BrowserHomeBase,
        private val adapter: MultiItemAdapter,
        private val uaBean: UaBean,
        private val firstView: LinearLayout,
        private val secondView: LinearLayout,
        private val thirdView: LinearLayout,
        private val resultHolder: AlertDialogHandle
) {

    suspend fun execute() {
        val deleted = withContext(Dispatchers.IO) {
            val uaDao: UaDao = host.uaDao
            uaDao.removeUserAgent(uaBean)
        }
        if (deleted > 0) {
            Toaster.show(host.getString(R.string.delete_success))
            // indexOf compares with equals; -1 means the adapter doesn't hold the entry, so
            // removal is skipped.
            val index = adapter.items.indexOf(uaBean)
            if (index != -1) {
                adapter.removeAt(index)
            }
            if (uaBean.isSelected) {
                host.updateTabBacker(firstView, secondView, thirdView)
                BrowserPreferences.browserUA = ""
            }
        } else {
            Toaster.show(host.getString(R.string.delete_error))
        }
        resultHolder.dismiss()
    }
}
