/*
 * Chooses the view-model factory for an activity. It uses the application component's factory when
 * the application is a ComponentOwner whose component is a HiltComponentHolder, and otherwise
 * returns the default passed in.
 */
package viewmodels;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.application.HiltComponentHolder;
import app.inject.ComponentOwner;

/** View models of an activity come from the application component's factory (stand-in for Hilt's). */
public final class HiltViewModelFactory {
    private HiltViewModelFactory() {
    }

    public static ViewModelProvider.Factory create(ComponentActivity activity, ViewModelProvider.Factory defaultFactory) {
        if (activity.getApplication() instanceof ComponentOwner) {
            Object component = ((ComponentOwner) activity.getApplication()).getComponent();
            if (component instanceof HiltComponentHolder) {
                return ((HiltComponentHolder) component).getViewModelFactory();
            }
        }
        // If either check fails, the default factory is returned here.
        return defaultFactory;
    }
}
