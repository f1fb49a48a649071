/*
 * ThreadFactory where kind 0 makes a single-named thread at maximum priority. Any other kind wraps
 * the runnable in a WrappedRunnable on a thread with its own fixed name.
 */
package executor;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory
{


    public final int kind;
    public NamedThreadFactory(int kind)
    {
        this.kind=kind;
    }

    @Override
    public Thread newThread(Runnable runnable)
    {
        switch (this.kind)
        {
            case 0:
                Thread thread = new Thread(runnable);
                // 10 is Thread.MAX_PRIORITY.
                thread.setPriority(10);
                thread.setName("CameraX-camerax_high_priority");
                return thread;
            default:
                return new Thread(new WrappedRunnable(runnable,2), "glide-active-resources");
        }
    }
}
