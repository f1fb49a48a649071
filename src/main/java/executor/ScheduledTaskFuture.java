package executor;

import android.os.Handler;

import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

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
    public final ListenableFuture future;
    /**
     * Whichever of run or the cancellation listener takes a non-null value first owns completion. The
     * other gets null.
     */
    public final AtomicReference<CallbackToFutureAdapter.Completer> completer = new AtomicReference<>(null);

    public ScheduledTaskFuture(Handler h, long deadlineMillis, Callable callable) {
        this.deadlineMillis = deadlineMillis;
        this.callable = callable;
        future = CallbackToFutureAdapter.getFuture(c -> {
            completer.set(c);
            // On cancel, whoever takes the completer first removes the pending run from the handler.
            c.addCancellationListener(() -> {
                if (completer.getAndSet(null) != null) {
                    h.removeCallbacks(this);
                }
            }, CameraXExecutors.directExecutor());
            return "HandlerScheduledFuture-" + callable;
        });
    }

    // Will run only once.
    @Override
    public void run() {
        CallbackToFutureAdapter.Completer localCompleter = completer.getAndSet(null); // only run one time, no later
        if (localCompleter != null) {
            try {
                // Exceptions from the callable go to setException and are not thrown to the handler.
                Object result = callable.call();
                localCompleter.set(result);
            } catch (Exception e) {
                localCompleter.setException(e);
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
        return future.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }
}
