/*
 * ThreadLocal whose kind sets each thread's starting value, computed on that thread's first get.
 * Kind 0 gives a LooperHandler for the thread's looper, kind 1 a new Stack, and any other kind 0L.
 */
package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.Stack;

public final class ThreadLocalSource extends ThreadLocal
{

    public final int kind;
    public ThreadLocalSource(int kind)
    {
        this.kind=kind;
    }

    @Override
    public Object initialValue()
    {
        switch (this.kind)
        {
            case 0:
                LooperHandler mainCompatHandler = null;
                // The main thread gets a handler on the main looper, another looper thread gets
                // one on its own looper, and a thread without a Looper gets null.
                if (Looper.myLooper() == Looper.getMainLooper())
                {
                    mainCompatHandler = new LooperHandler(new Handler(Looper.getMainLooper()));
                }
                else if (Looper.myLooper() != null)
                {
                    Handler handler = new Handler(Looper.myLooper());

                    mainCompatHandler = new LooperHandler(handler);
                }

                return mainCompatHandler;
            case 1:
                // Each thread gets its own Stack, so pushes on one thread are never seen on
                // another.
                return new Stack<>();
            default:
                return 0L;
        }
    }
}
