/*
 * ThreadFactory that names each thread from a prefix chosen by kind plus a number from its own
 * counter. Threads from one factory are numbered 0, 1, 2 in creation order. Kind 0 uses the io
 * prefix, and every other kind uses the core prefix.
 */
package executor;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class CountingThreadFactory implements ThreadFactory {

    public final AtomicInteger counter;
    public final int kind;

    public CountingThreadFactory(int kind)
    {
        this.kind=kind;
        // Every branch starts at zero. The count belongs to each factory, so two factories of the
        // same kind both hand out a thread numbered 0.
        switch (kind)
        {
            case 0:
                counter=new AtomicInteger(0);
                break;
            case 1:
                counter=new AtomicInteger(0);
                break;
            default:
                counter=new AtomicInteger(0);
        }

    }

    @Override
    public Thread newThread(Runnable runnable) {
        switch (this.kind)
        {
            case 0:
                Thread thread = new Thread(runnable);
                thread.setName(String.format(Locale.US, "CameraX-camerax_io_%d",
                        counter.getAndIncrement()));
                return thread;
            default:
                Thread thread1 = new Thread(runnable);
                thread1.setName(String.format(Locale.US, "CameraX-core_camera_%d",
                        counter.getAndIncrement()));
                return thread1;
        }
    }
}
