/*
 * Binding fragment that wraps its context and inflater and, on first attach, pulls a
 * SearchEngineManager into itself from the generated component. Both onAttach overloads build the
 * wrapper and then call injectIfNecessary, which acts only once thanks to the injected flag. The
 * injection reads the singleton component reachable from an ActivityComponentImpl and assigns the
 * provider's value to the searchEngineManager field of the SettingsFragment subclass. Component
 * creation is lazy and locked so that only one ComponentManagerImpl exists per fragment.
 */
package app.about;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import application.ActivityComponentImpl;
import app.download4.BaseBindingFragment;
import app.viewbinding.LayoutBinding;
import app.browser2.SearchEngineManager;
import component.ComponentOwner;
import factories.ViewModelFactories;
import managers.ComponentManagerImpl;
import managers.FragmentContextWrapper;
import util.ContextUtils;
import util.Preconditions;

public abstract class PopupInjectedFragment<T extends LayoutBinding> extends BaseBindingFragment<T> implements ComponentOwner {
    /**
     * Created on first attach or getContext call with a host, and reused for the fragment's
     * lifetime.
     */
    public FragmentContextWrapper popupHelper;
    public boolean hasContext;
    /**
     * Volatile for the unlocked read in generatedComponent's double-checked creation.
     */
    public volatile ComponentManagerImpl componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Only the thread that still sees null inside componentLock creates the manager; the rest
        // reuse it.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManagerImpl(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null only without a host context and with hasContext false; otherwise it falls
        // through to the wrapper.
        if (super.getContext() == null && !this.hasContext) {
            return null;
        }
        ensurePopupHelper();
        return this.popupHelper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createInternal(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensurePopupHelper();
        // Injection runs after the wrapper exists, so the component is built once the fragment has
        // its context set up.
        injectIfNecessary();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps in a new FragmentContextWrapper so inflated views see the wrapped context.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    public final void ensurePopupHelper() {
        if (this.popupHelper == null) {
            this.popupHelper = new FragmentContextWrapper(super.getContext(), this);
            this.hasContext = ContextUtils.isHiltContext(super.getContext());
        }
    }

    /**
     * Called from both attach overloads. The flag is set before the casts, so if one of them
     * throws, a later attach does not try again.
     */
    public final void injectIfNecessary() {
        if (!this.injected) {
            this.injected = true;
            // The component must be an ActivityComponentImpl and this must be a
            // SettingsFragment, or the casts throw ClassCastException.
            ActivityComponentMarker component = (ActivityComponentMarker) generatedComponent();
            // Injects the search engine manager into the concrete fragment
            ((SettingsFragment) this).searchEngineManager = (SearchEngineManager) ((ActivityComponentImpl) component).singletonComponent.searchEngineManagerProvider.get();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stops a second attach to another activity while the existing wrapper still unwraps to
        // the first one.
        Preconditions.checkArgument(this.popupHelper == null || ComponentManagerImpl.unwrapActivity(this.popupHelper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensurePopupHelper();
        injectIfNecessary();
    }
}
