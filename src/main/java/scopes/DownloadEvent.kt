package scopes

/**
 * State of a download task. The codes stored in `downloads.state`: 0 idle, 1 waiting
 * ([DownloadingState]), 2 downloading ([PausedState]), 3 stopped ([CompletedState]), 4 failed
 * ([DownloadCancelEvent]), 6 succeeded ([CanceledState]).
 */
sealed class DownloadEvent

class IdleState private constructor() : DownloadEvent() {
    companion object { @JvmField val instance = IdleState() }
}

/** Queued: the task has started and is looking up the file. */
class DownloadingState private constructor() : DownloadEvent() {
    companion object { @JvmField val instance = DownloadingState() }
}

/** Bytes are being fetched. */
class PausedState private constructor() : DownloadEvent() {
    companion object { @JvmField val instance = PausedState() }
}

/** Stopped by the user; the segments written so far stay for a resume. */
class CompletedState private constructor() : DownloadEvent() {
    companion object { @JvmField val instance = CompletedState() }
}

/** Failed. */
class DownloadCancelEvent private constructor() : DownloadEvent() {
    companion object { @JvmField val instance = DownloadCancelEvent() }
}

/** Every byte arrived and the file is complete. */
class CanceledState private constructor() : DownloadEvent() {
    companion object { @JvmField val instance = CanceledState() }
}
