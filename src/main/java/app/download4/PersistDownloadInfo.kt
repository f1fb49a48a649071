package app.download4

import app.database.DownloadDao
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import com.telrilix.securebrowser.page.dl.DownloadListActivity

/**
 * 辅助方法：将下载信息保存到数据库。
 * @param info 要保存的 DownloadFileInfo 对象。
 * @return 保存后的 DownloadFileInfo 对象，可能为 null。
 */
internal suspend fun DownloadListActivity.persistDownloadInfo(info: DownloadFileInfo) : DownloadFileInfo? {
    // A null from saveInfo is returned as is. Callers treat null as not saved.
    return DownloadDao.saveInfo(downloadsDao, info)
}
