/*
 * Settings fragment that gives out a wrapped context and inflater and lazily creates one component
 * manager, which it casts to ViewComponentMarker once on attach. ensurePopupHelper creates the
 * wrapper and records hasContext in one step, and getContext relies on both. Either onAttach
 * overload may come first, because each runs the wrapper setup followed by the guarded cast.
 * generatedComponent serializes the first creation on componentLock.
 */
package app.about;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import component.ComponentOwner;
import factories.ViewModelFactories;
import managers.ComponentManagerImpl;
import managers.FragmentContextWrapper;
import util.ContextUtils;
import util.Preconditions;

public abstract class PopupFragmentCompat extends BaseSettingsFragment implements ComponentOwner {
    /**
     * Stays null until an attach or a getContext call with a host reaches ensurePopupHelper.
     */
    public FragmentContextWrapper popupHelper;
    public boolean hasContext;
    /**
     * Read without the lock on the fast path, hence volatile.
     */
    public volatile ComponentManagerImpl componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // If two threads race, only the one that finds null while holding componentLock constructs
        // the manager.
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
        // Null is returned only if both the host context is missing and hasContext is false.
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
        // Guards against the second attach overload repeating the cast. A ClassCastException here
        // shows the component is not a ViewComponentMarker.
        if (!this.injected) {
            this.injected = true;
            // Nothing to inject; only makes sure the component is there
            ((ViewComponentMarker) generatedComponent()).getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps the inflater in a new FragmentContextWrapper, so inflated views get the wrapped context.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    public final void ensurePopupHelper() {
        if (this.popupHelper == null) {
            this.popupHelper = new FragmentContextWrapper(super.getContext(), this);
            // Evaluated only once, because the enclosing null check skips this block after the
            // wrapper exists.
            this.hasContext = ContextUtils.isHiltContext(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The first attach sees a null wrapper and passes. A later attach must pass the same
        // activity the wrapper unwraps to, or the check fails.
        Preconditions.checkArgument(this.popupHelper == null || ComponentManagerImpl.unwrapActivity(this.popupHelper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensurePopupHelper();
        if (!this.injected) {
            this.injected = true;
            ((ViewComponentMarker) generatedComponent()).getClass();
        }
    }
}
