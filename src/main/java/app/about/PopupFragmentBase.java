/*
 * Settings fragment that replaces its context with a FragmentContextWrapper and owns a single
 * lazily built component, cast once to FragmentInjector on attach. Both onAttach overloads run
 * ensurePopupHelper and then the one-shot cast, guarded by the shared injected flag. getContext
 * depends on ensurePopupHelper having set hasContext. The default ViewModel factory is wrapped
 * through ViewModelFactories with this fragment as owner.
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

public abstract class PopupFragmentBase extends BaseSettingsFragment implements ComponentOwner {
    /**
     * Built once from the host context by ensurePopupHelper and then returned by every getContext
     * call.
     */
    public FragmentContextWrapper popupHelper;
    public boolean hasContext;
    /**
     * Volatile because generatedComponent reads it without holding componentLock.
     */
    public volatile ComponentManagerImpl componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The second null check inside the lock stops two racing callers from each creating a
        // ComponentManagerImpl.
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
        // With no host context, the wrapper is still returned if hasContext was set to true on the
        // first ensurePopupHelper call.
        if (super.getContext() == null && !this.hasContext) {
            return null;
        }
        ensurePopupHelper();
        return this.popupHelper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes this fragment and the superclass default factory to createInternal; its result is
        // the factory used when no factory is named.
        return ViewModelFactories.createInternal(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensurePopupHelper();
        // Set to true before the cast, so later attaches skip it even if this cast threw.
        if (!this.injected) {
            this.injected = true;
            // Nothing to inject; only makes sure the component is there
            ((FragmentInjector) generatedComponent()).getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A new FragmentContextWrapper per call gives inflated views the wrapped context.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    public final void ensurePopupHelper() {
        if (this.popupHelper == null) {
            this.popupHelper = new FragmentContextWrapper(super.getContext(), this);
            this.hasContext = ContextUtils.isHiltContext(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects a second attach to a different activity: the existing wrapper must unwrap to the
        // same instance.
        Preconditions.checkArgument(this.popupHelper == null || ComponentManagerImpl.unwrapActivity(this.popupHelper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensurePopupHelper();
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjector) generatedComponent()).getClass();
        }
    }
}
