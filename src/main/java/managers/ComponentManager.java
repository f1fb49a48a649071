/*
 * Creates an activity's component once, on first use, from the application's component, and holds
 * an extras holder for the activity.
 */
package managers;

import androidx.activity.ComponentActivity;

import app.application.HiltComponentFactory;
import app.application.HiltComponentHolder;
import app.inject.ComponentOwner;

/**
 * Builds an activity's component on first use (stand-in for Hilt's ActivityComponentManager): it
 * wraps the application component, whose bindings the activity's fields are injected from.
 */
public final class ComponentManager {
    private final ComponentActivity activity;
    private final ExtrasHolder extras = new ExtrasHolder();
    /**
     * Volatile together with the double check below, so other threads see a fully built component
     * and only one is ever made.
     */
    private volatile Object component;

    public ComponentManager(ComponentActivity activity) {
        this.activity = activity;
    }

    public Object getComponent() {
        if (component == null) {
            synchronized (this) {
                if (component == null) {
                    // The application must implement ComponentOwner and return a
                    // HiltComponentHolder, or the casts throw ClassCastException.
                    Object appComponent = ((ComponentOwner) activity.getApplication()).getComponent();
                    component = new HiltComponentFactory((HiltComponentHolder) appComponent);
                }
            }
        }
        return component;
    }

    public ExtrasHolder getExtras() {
        return extras;
    }
}
