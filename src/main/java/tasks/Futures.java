/*
 * Static helpers for PendingFuture: attaching callbacks, reading finished results without being
 * cut short by interrupts, wrapping plain values as completed futures, and chaining
 * transformations. Callbacks and transforms work by registering a listener on the source future
 * with a caller-chosen executor, so they run only after the source completes. getDone asserts
 * completion and then delegates to getUninterruptibly.
 */
package tasks;

import app.adapter.CallbackAdapter;

import androidx.arch.core.util.Function;
import androidx.core.util.Preconditions;

import app.util2.FutureResolver;

import app.search.config.SdkAdapter;

import app.load.LoadCallback;
import app.load.LoadHandler;

import app.future.PendingFuture;

import executor.RunnableTask;
import executor.TaskExecutor;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class Futures {
    /**
     * Shared instance that addCallbackWithCleanup only null-checks.
     */
    public static final SdkAdapter DIRECT_EXECUTOR = new SdkAdapter(2);

    /**
     * The listener is a kind-0 TaskRunnable holding the future as its result and the interceptor
     * as its task, run on the executor once the future completes.
     */
    public static void addCallback(PendingFuture pendingFuture, ResponseHeaderInterceptor responseHeaderInterceptor, Executor executor) {
        // Failing here throws on the caller's thread instead of later inside the listener.
        Preconditions.checkNotNull(responseHeaderInterceptor);
        pendingFuture.addListener(new TaskRunnable(0, pendingFuture, responseHeaderInterceptor), executor);
    }

    public static Object getDone(PendingFuture pendingFuture) throws ExecutionException {
        // A pending future throws IllegalStateException naming the future, so the following get
        // never blocks.
        Preconditions.checkState(pendingFuture.isDone(), "Future was expected to be done, " + pendingFuture);
        return getUninterruptibly(pendingFuture);
    }

    /**
     * Retries get after each InterruptedException and remembers the interrupt, restoring the flag
     * before returning or rethrowing; for example, two interrupts and then a value return the
     * value with the thread still marked interrupted.
     */
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        boolean z = false;
        while (true) {
            try {
                Object obj = future.get();
                if (z) {
                    Thread.currentThread().interrupt();
                }
                return obj;
            } catch (InterruptedException unused) {
                z = true;
            } catch (Throwable th) {
                if (z) {
                    Thread.currentThread().interrupt();
                }
                // ExecutionException, CancellationException and unchecked errors propagate
                // unchanged.
                throw th;
            }
        }
    }

    public static ImmediateFuture immediateFuture(Object obj) {
        if (obj == null) {
            // Every null value shares one instance.
            return ImmediateFuture.NULL;
        }
        return new ImmediateFuture(obj, 0);
    }

    public static PendingFuture nonCancellationPropagating(PendingFuture pendingFuture) {
        Preconditions.checkNotNull(pendingFuture);
        // A finished future is handed back as is; only pending ones get wrapped.
        if (pendingFuture.isDone()) {
            return pendingFuture;
        }
        return FutureResolver.resolve(new HttpRequest(pendingFuture, 1));
    }

    /**
     * Every argument is checked before anything is registered, so a null leaves the future
     * untouched; when z is true a RunnableTask on the future is also posted to the callback's
     * handler, if it has one.
     */
    public static void addCallbackWithCleanup(boolean z, PendingFuture pendingFuture, LoadCallback loadCallback, TaskExecutor taskExecutor) {
        SdkAdapter sdkAdapter = DIRECT_EXECUTOR;
        Preconditions.checkNotNull(pendingFuture);
        Preconditions.checkNotNull(sdkAdapter);
        Preconditions.checkNotNull(loadCallback);
        Preconditions.checkNotNull(taskExecutor);
        CallbackAdapter callbackAdapter = new CallbackAdapter(loadCallback, 1);
        addCallback(pendingFuture, callbackAdapter, taskExecutor);
        if (z) {
            RunnableTask runnableTask = new RunnableTask(pendingFuture, 2);
            TaskExecutor directExecutor = androidx.camera.core.impl.utils.executor.CameraXExecutors.directExecutor();
            LoadHandler loadHandler = loadCallback.handler;
            if (loadHandler != null) {
                loadHandler.post(runnableTask, directExecutor);
            }
        }
    }

    public static CustomDns transform(PendingFuture pendingFuture, Function function, Executor executor) {
        Preconditions.checkNotNull(function);
        // Wrapping the plain Function lets synchronous and asynchronous transforms share one path.
        return transformAsync(pendingFuture, new FunctionWrapper(function), executor);
    }

    public static CustomDns transformAsync(PendingFuture pendingFuture, AsyncFunction asyncFunction, Executor executor) {
        // The returned CustomDns is both the listener on the source and the result future the
        // caller holds.
        CustomDns customDns = new CustomDns(asyncFunction, pendingFuture);
        pendingFuture.addListener(customDns, executor);
        return customDns;
    }
}
