package app.ui2;

public final class ListenerNotifier implements Runnable {

    public final int kind;

    public final SnackbarBuilder owner;


    public ListenerNotifier(final SnackbarBuilder owner, final int kind) {

        this.kind = kind;

        this.owner = owner;
    }


    @Override
    public void run() {

        // Kind 0 reports onShown. Every other kind, including the 1 posted by TimerTickTask,
        // closes the snackbar and reports onDismissed with null.
        switch (kind) {
            case 0 -> {
                // The listener is read when this runs and may be null.
                SnackbarCallback listener = owner.listener;
                if (listener != null) listener.onShown();
            }
            default -> {
                // The time is up: the snackbar closes before its listener hears of it.
                owner.dismiss();
                SnackbarCallback listener = owner.listener;
                if (listener != null) listener.onDismissed(null);
            }
        }
    }
}
