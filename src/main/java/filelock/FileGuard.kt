package filelock

import app.adapter.BrowserHolder
import calendar.CalendarItemStyle
import java.util.concurrent.locks.ReentrantLock

/**
 * Guards for the same file name share one ReentrantLock, so holding it serializes work on that
 * file across instances.
 */
class FileGuard(
    filename: String,
    shared: Boolean
) {
    @JvmField
    val handle: BrowserHolder?
    
    @JvmField
    val lock: ReentrantLock
    
    init {
        // One lock per file name, shared by every guard of that file
        lock = synchronized(LOCK_MONITOR) {
            // The monitor makes the lookup and insert atomic, so two threads can never create
            // different locks for one name.
            locksByName.getOrPut(filename) {
                ReentrantLock()
            }
        }
        
        // The holder is only created when requested
        handle = if (shared) {
            BrowserHolder(filename)
        } else {
            null
        }
    }
    
    companion object {
        /**
         * Used only to synchronize access to locksByName.
         */
        val LOCK_MONITOR = CalendarItemStyle(3)
        val locksByName = mutableMapOf<String, ReentrantLock>()
    }
}
