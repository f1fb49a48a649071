/*
 * completeEdit ends an edit of a cache entry. Under the cache's lock it detaches the editor, then
 * either marks the entry readable or deletes the files written so far.
 */
package cache

import app.registry.SerialRegistry
import java.io.File

// A disk cache's directory and value count, and the end of an edit (the registry's editor role).
class DiskCache(val directory: File, val valueCount: Int) {
    companion object {
        fun completeEdit(cache: DiskCache, editor: SerialRegistry, success: Boolean) {
            // The editor's owner has to be a DiskEntry, or this cast throws ClassCastException.
            val entry = editor.owner as DiskEntry
            synchronized(cache) {
                // An editor that is no longer current leaves currentEditor alone, but the success
                // branch below still runs for it.
                if (entry.currentEditor === editor) entry.currentEditor = null
                if (success) entry.readable = true else entry.dirtyFiles.forEach { it.delete() }
            }
        }
    }
}

// One cache entry: its files being written, whether it is readable, and its current editor.
class DiskEntry(val dirtyFiles: Array<File>) {
    var readable = false
    var currentEditor: Any? = null
}
