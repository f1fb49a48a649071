/*
 * Adapts several kinds of work to Callable so an executor can run them. Kind 0 runs a Runnable.
 * Kinds 1 to 3 take a name or source from a preferences, file or media object and return what the
 * shared Resolver gives for it. Any other kind tears down a PlayerHolder's player. The target's
 * runtime type must match the kind, or call throws ClassCastException.
 */
package executor;

import app.compat.DefaultPreferences;

import app.util2.FileEntry;

import gallery.MediaEntry;

import player.PlayerHolder;

import resolver.Resolver;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class CallableTask implements Callable
{
    public final int kind;
    public final Object target;

    public CallableTask(Object target,int kind)
    {
        this.kind=kind;
        this.target=target;
    }

    @Override
    public Object call() throws IOException
    {
        switch (this.kind)
        {
            case 0:
                ((Runnable)this.target).run();
                // A Runnable has no result, so the caller gets null.
                return null;
            case 1:
                DefaultPreferences preferences=(DefaultPreferences)this.target;
                return Resolver.instance.resolve(preferences.name);
            case 2:
                FileEntry entry=(FileEntry)this.target;
                return Resolver.instance.resolve(entry.source);
            case 3:
                MediaEntry media=(MediaEntry)this.target;
                return Resolver.instance.resolve(media.source);
            default:
                // Holding the holder's monitor makes the null check, release, active check, stop
                // and retry reset one step against other code that locks the same holder. A player
                // that is already null skips the teardown.
                synchronized (((PlayerHolder)this.target))
                {
                    if(((PlayerHolder)this.target).player!=null)
                    {
                        ((PlayerHolder)this.target).release();
                        if(((PlayerHolder)this.target).isActive())
                        {
                            ((PlayerHolder)this.target).stop();
                            ((PlayerHolder)this.target).retryCount=0;
                        }
                    }
                }
                return null;
        }
    }
}
