/*
 * State values for a download task. Each state class has a private constructor and exactly one
 * shared instance, so states can be compared by identity and passed around without allocation.
 */
package scopes

/**
 * State of a download task. The codes stored in `downloads.state`: 0 idle, 1 waiting
 * ([WaitingState]), 2 downloading ([DownloadingState]), 3 stopped ([StoppedState]), 4 failed
 * ([FailedState]), 6 succeeded ([CompletedState]).
 */
sealed class DownloadEvent

/**
 * Stored as state 0.
 */
class IdleState private constructor() : DownloadEvent() {
    companion object { @JvmField val instance = IdleState() }
}

/** Queued: the task has started and is looking up the file. */
class WaitingState private constructor() : DownloadEvent() {
    companion object { @JvmField val instance = WaitingState() }
}

/** Bytes are being fetched. */
class DownloadingState private constructor() : DownloadEvent() {
    companion object { @JvmField val instance = DownloadingState() }
}

/** Stopped by the user; the segments written so far stay for a resume. */
class StoppedState private constructor() : DownloadEvent() {
    companion object { @JvmField val instance = StoppedState() }
}

/** Failed. */
class FailedState private constructor() : DownloadEvent() {
    companion object { @JvmField val instance = FailedState() }
}

/** Every byte arrived and the file is complete. */
class CompletedState private constructor() : DownloadEvent() {
    companion object { @JvmField val instance = CompletedState() }
}
