/*
 * Executor whose kind decides where a runnable goes. Kind 0 passes it straight to an
 * ExecutorService, and kind 1 wraps it in a WrappedRunnable first. Kind 2 posts it to a
 * MainHandler on the main looper.
 */
package executor;

import android.os.Looper;

import app.remote.MainHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorWrapper implements Executor {



    /**
     * Holds either an ExecutorService or a MainHandler; execute casts it according to kind.
     */
    public final Object executor;

    public static volatile ExecutorWrapper instance = null;

    public final int kind;

    /**
     * Kind 1 wraps each runnable in a WrappedRunnable of kind 1 before it reaches the given
     * service.
     */
    public ExecutorWrapper(ExecutorService executor)
    {
        this.kind=1;
        this.executor=executor;
    }

    public ExecutorWrapper(int kind)
    {
        this.kind=kind;
        switch (kind)
        {
            case 2:
                MainHandler mainHandler=new MainHandler(Looper.getMainLooper());
                Looper.getMainLooper();
                this.executor=mainHandler;
                break;
            default:
                // Kinds other than 2 get a single-thread executor built by NamedThreadFactory(0).
                // Tasks therefore run one at a time, in submission order, on one maximum-priority
                // thread.
                this.executor=Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
        }
    }

    @Override
    public void execute(final Runnable runnable)
    {
        switch (this.kind)
        {
            case 0:
                ((ExecutorService)this.executor).execute(runnable);
                break;
            case 1:
                Runnable newRunnable=new WrappedRunnable(runnable,1);
                ((ExecutorService)executor).execute(newRunnable);
                break;
            default:
                (((MainHandler)this.executor)).post(runnable);
        }
    }
}
