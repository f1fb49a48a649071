/*
 * A future that is already finished when it is built. With kind 0, value is the result. With any
 * other kind, value is the failure that get throws. It cannot be cancelled and never blocks. NULL
 * is a shared success holding null.
 */
package tasks;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/** An already finished future: kind 0 holds its value, any other kind the failure that get throws. */
public class ImmediateFuture implements ListenableFuture {
    public static final ImmediateFuture NULL = new ImmediateFuture(null, 0);

    public final Object value;
    public final int kind;

    public ImmediateFuture(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // The future is already done, so the listener goes to the executor at once.
        executor.execute(listener);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public Object get() throws ExecutionException {
        if (kind != 0) {
            // Here value must be a Throwable, or the cast throws ClassCastException. A null value
            // gives an ExecutionException with no cause.
            throw new ExecutionException((Throwable) value);
        }
        return value;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws ExecutionException {
        // There is nothing to wait for, so the timeout is ignored.
        return get();
    }
}
