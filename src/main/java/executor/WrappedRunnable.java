/*
 * Wrapper used to run tasks at low priority.
 */
package executor;

import android.os.Process;

/** Runs the wrapped runnable at background thread priority. */
final class WrappedRunnable implements Runnable {
    private final Runnable runnable;
    private final int kind;

    WrappedRunnable(Runnable runnable, int kind) {
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Changes the calling thread's priority and does not restore it, so a pooled thread stays
        // at background priority for later tasks.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        runnable.run();
    }
}
