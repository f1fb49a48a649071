/*
 * Supplies a fragment's default view-model factory, built from its host activity.
 */
package factories;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import viewmodels.HiltViewModelFactory;

/** Default view-model factory of a fragment (stand-in for Hilt's DefaultViewModelFactories). */
public final class ViewModelFactories {
    private ViewModelFactories() {
    }

    // The app's view models take injected dependencies, so they come from the application component
    public static ViewModelProvider.Factory createInternal(Fragment fragment, ViewModelProvider.Factory delegate) {
        // requireActivity throws IllegalStateException if the fragment is not attached, so call
        // this only after attachment.
        return HiltViewModelFactory.create(fragment.requireActivity(), delegate);
    }
}
