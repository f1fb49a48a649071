/*
 * Inserts a user agent on the IO dispatcher, then shows a toast chosen by whether the insert
 * returned a positive value.
 */
package app.browser

import app.database.UaDao
import app.share.AppUtils
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.UaBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowResultJob(
        private val host: BrowserHomeBase,
        private val uaBean: UaBean
) {

    suspend fun execute() {
        val context = withContext(Dispatchers.IO) {
            val uaDao: UaDao = host.uaDao
            uaDao.addUserAgent(uaBean)
        }
        // Throws ClassCastException unless the host is a BrowserActivity.
        val activity = host as BrowserActivity
        // A result of 1 picks the first message; 0 or a negative result picks delete_error.
        val res = if (context.toFloat() > 0f) {
            activity.getString(2131886389)
        } else {
            activity.getString(R.string.delete_error)
        }
        AppUtils.showToast(activity, res)
    }
}
