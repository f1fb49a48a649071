package app.browser.ui

import com.telrilix.securebrowser.model.UaBean
import com.telrilix.securebrowser.page.FirebaseDeployActivity

internal suspend fun FirebaseDeployActivity.saveUaList(uas: ArrayList<UaBean>) {
    for (u in uas) {
        // Skip UAs whose name and value are already stored
        val name = u.uaName; val value = u.uaValue
        // Entries matching on both name and value are skipped, so rerunning adds no duplicate
        // rows.
        val exists = uaDao.checkUa(name, value) != null
        if (!exists) {
            uaDao.insert(u)
        }
    }
}
