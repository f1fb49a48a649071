package executor;

import config.DocumentPicker;

import android.os.Handler;

import app.util2.FutureFactory;

import futures.LoadCallback;
import futures.LoadFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A scheduled future whose callable is run through a Handler.
 */
public final class ScheduledTaskFuture implements RunnableScheduledFuture {
    /**
     * Absolute wall-clock deadline in milliseconds, so changes to the system clock shift the
     * delay.
     */
    public final long deadlineMillis;
    public final Callable callable;
    public final LoadFuture future;
    /**
     * Whichever of run or RunnableTask case 0 takes a non-null value first owns completion. The
     * other gets null.
     */
    public final AtomicReference<LoadCallback> completer = new AtomicReference<>(null);

    public ScheduledTaskFuture(Handler h, long deadlineMillis, Callable callable) {
        this.deadlineMillis = deadlineMillis;
        this.callable = callable;
        future = FutureFactory.create(
                new DocumentPicker(
                        this,

                        h,
                        callable
                        , 3,
                        false
                ));



    }

    // Will run only once.
    @Override
    public void run() {
        LoadCallback localCompleter = completer.getAndSet(null); // only run one time, no later
        if (localCompleter != null) {
            try {
                // Exceptions from the callable go to onFailure and are not thrown to the handler.
                Object result = callable.call();
                localCompleter.onResult(result);
            } catch (Exception e) {
                localCompleter.onFailure(e);
            }
        }
    }

    @Override
    public boolean isPeriodic() {
        return false;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // A deadline 1500 ms away gives 1500 in MILLISECONDS but 1 in SECONDS, since convert
        // truncates. The value turns negative after the deadline.
        return unit.convert(
                deadlineMillis - System.currentTimeMillis(),
                TimeUnit.MILLISECONDS
        );
    }

    @Override
    public int compareTo(Object o) {
            // Must be a Delayed, or ClassCastException is thrown. Ordering is by remaining delay.
            Delayed other=(Delayed)o;
        return Long.compare(
                getDelay(TimeUnit.MILLISECONDS),
                other.getDelay(TimeUnit.MILLISECONDS)
        );

    }

    @Override
    public boolean cancel(boolean b) {
        // Cancellation goes through future, while isDone and get read its inner future.
        return future.cancel(b);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.inner.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return future.inner.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return future.inner.get(timeout, unit);
    }
}
