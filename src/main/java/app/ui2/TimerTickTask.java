package app.ui2;

import java.util.TimerTask;

import app.ui.DialogBase;

public final class TimerTickTask extends TimerTask {

    public final SnackbarBuilder owner;


    public TimerTickTask(final SnackbarBuilder owner) {

        super();

        this.owner = owner;
    }


    /**
     * Runs on the Timer's thread, so it posts a kind-1 notification to the UI thread.
     */
    @Override
    public void run() {

        DialogBase.runOnUiThread(new ListenerNotifier(owner, 1));
    }
}
