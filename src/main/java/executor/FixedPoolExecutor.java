/*
 * Executor that runs work on a two-thread pool, whose threads are named by CountingThreadFactory
 * kind 0, or posts it to a given MainHandler. The choice depends on which constructor is used.
 */
package executor;

import app.remote.MainHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FixedPoolExecutor implements Executor {

    public final Object executor;

    public static volatile FixedPoolExecutor instance;
    public final int kind;

    public FixedPoolExecutor()
    {
        this.kind=0;
        // A fixed pool of two threads runs at most two runnables at once; extra ones wait in the
        // pool's queue.
        this.executor=Executors.newFixedThreadPool(2,new CountingThreadFactory(0));
    }

    public FixedPoolExecutor(final MainHandler handler)
    {
        this.kind=1;
        this.executor=handler;
    }

    @Override
    public void execute(Runnable runnable) {
        switch (this.kind)
        {
            case 0:
                ((ExecutorService)this.executor).execute(runnable);
                break;
            default:
                (((MainHandler)this.executor)).post(runnable);
        }
    }
}
