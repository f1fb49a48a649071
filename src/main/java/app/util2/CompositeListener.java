/*
 * Fans a single handle call out to a list of image listeners in insertion order. The constructor
 * adds a context tint listener only when the tint options are enabled, so the list can be empty,
 * in which case handle does nothing.
 */
package app.util2;

import android.content.Context;

import app.common.ImageViewTinter;

import java.util.ArrayList;

public final class CompositeListener implements ImageListener {

    /**
     * Public and mutable, so other code can add listeners after construction, and they are called
     * in the order they were added.
     */
    public final ArrayList<ImageListener> listeners = new ArrayList<>();

    public CompositeListener(Context context, TintOptions tintOptions) {
        if (tintOptions.enabled) {
            ContextTintListener contextTintListener =
                    new ContextTintListener(context, tintOptions);
            listeners.add(contextTintListener);
        }
    }

    @Override
    public void handle(ImageViewTinter imageViewTinter) {
        for (ImageListener listener : listeners) {
            listener.handle(imageViewTinter);
        }
    }
}
