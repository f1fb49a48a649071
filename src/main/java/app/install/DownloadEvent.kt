package app.install

/** What the app-update download reports to its service: start, progress, the file, cancel or [ErrorResult]. */
sealed class DownloadEvent

object DownloadStartEvent : DownloadEvent()

class DownloadProgressEvent(val max: Int, val progress: Int) : DownloadEvent()

object DownloadCancelEvent : DownloadEvent()
