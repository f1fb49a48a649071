/*
 * Timer task that, when fired, makes the owning snackbar close and report onDismissed by posting a
 * kind-1 ListenerNotifier.
 */
package app.ui2;

import java.util.TimerTask;

import android.os.Handler;
import android.os.Looper;

public final class TimerTickTask extends TimerTask {

    public final SnackbarBuilder owner;


    public TimerTickTask(final SnackbarBuilder owner) {

        super();

        this.owner = owner;
    }


    @Override
    public void run() {

        // Timer tasks run on the timer's own thread, not the UI thread, so the dismissal is posted
        // to the main looper.
        new Handler(Looper.getMainLooper()).post(new ListenerNotifier(owner, 1));
    }
}
