/*
 * Wraps an okio sink so that closing it commits a disk cache editor at most once: the first close,
 * under the store's lock, marks the shared holder done, then closes the delegate and commits,
 * while later closes return at once.
 */
package app.cache;

import okio.ForwardingSink;
import okio.Sink;

import okhttp3.internal.cache.DiskLruCache;

public final class CommitOnCloseSink extends ForwardingSink {
    public final DiskCacheStore request;
    public final EditorHolder editorHolder;

    public CommitOnCloseSink(DiskCacheStore request, EditorHolder editorHolder, Sink delegate) {
        super(delegate);
        this.request = request;
        this.editorHolder = editorHolder;
    }

    @Override
    public final void close() {
        try {
            synchronized (request) {
                EditorHolder holder = this.editorHolder;
                if (holder.done) {
                    return;
                }
                holder.done = true;
            }
            // The delegate is closed before commit so written bytes reach the entry first; if
            // closing throws, commit is skipped though done stays true.
            super.close();
            ((DiskLruCache.Editor) this.editorHolder.editor).commit();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
