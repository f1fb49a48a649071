package app.download5

import app.update.DownloadManager
import com.azhon.appupdate.service.DownloadService

/** The download the update service runs; set before the service starts. */
val DownloadService.manager: DownloadManager get() = DownloadManager.instance!!
