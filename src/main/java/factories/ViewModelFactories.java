package factories;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/** Default view-model factory of a fragment (stand-in for Hilt's DefaultViewModelFactories). */
public final class ViewModelFactories {
    private ViewModelFactories() {
    }

    // No view model here needs injected arguments, so the fragment's own factory serves
    public static ViewModelProvider.Factory createInternal(Fragment fragment, ViewModelProvider.Factory delegate) {
        return delegate;
    }
}
