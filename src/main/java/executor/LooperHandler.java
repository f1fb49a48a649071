/*
 * Adapts a Handler to Executor, so tasks run in posting order on the handler's looper thread.
 */
package executor;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Runs each task on the handler's looper thread. */
public final class LooperHandler implements Executor {
    public final Handler handler;

    public LooperHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
