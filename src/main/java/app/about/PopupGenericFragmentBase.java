/*
 * Dialog fragment with a view binding that hands out a FragmentContextWrapper as its context and
 * as the context of its inflater. It builds a single ComponentManagerImpl lazily and casts its
 * component to ViewInjector once during attach. Both onAttach overloads share the same steps:
 * wrapper setup first, then the cast guarded by the injected flag. getContext returns null only
 * before a wrapper with hasContext set can stand in for a missing host.
 */
package app.about;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.download4.BaseDialogFragmentGeneric;
import app.viewbinding.LayoutBinding;
import component.ComponentOwner;
import factories.ViewModelFactories;
import managers.ComponentManagerImpl;
import managers.FragmentContextWrapper;
import util.ContextUtils;
import util.Preconditions;

public abstract class PopupGenericFragmentBase<T extends LayoutBinding> extends BaseDialogFragmentGeneric<T> implements ComponentOwner {
    /**
     * The single wrapper returned by getContext, created on first need from the host context.
     */
    public FragmentContextWrapper popupHelper;
    public boolean hasContext;
    /**
     * Volatile, paired with componentLock, so creation happens once while later reads need no
     * lock.
     */
    public volatile ComponentManagerImpl componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Checked again inside the synchronized block because another thread may have created the
        // manager while this one waited.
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
        // A missing host context alone does not give null: hasContext true still returns the
        // stored wrapper.
        if (super.getContext() == null && !this.hasContext) {
            return null;
        }
        ensurePopupHelper();
        return this.popupHelper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory from the superclass, tying it to this fragment through
        // createInternal.
        return ViewModelFactories.createInternal(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensurePopupHelper();
        // Runs at most once per instance across both attach overloads. The cast fails with
        // ClassCastException if the component is not a ViewInjector.
        if (!this.injected) {
            this.injected = true;
            // Nothing to inject; only makes sure the component is there
            ((ViewInjector) generatedComponent()).getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a fresh FragmentContextWrapper, so inflated views use the wrapped context.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    public final void ensurePopupHelper() {
        if (this.popupHelper == null) {
            this.popupHelper = new FragmentContextWrapper(super.getContext(), this);
            // hasContext changes only alongside the first wrapper creation, so both keep values
            // from the same call.
            this.hasContext = ContextUtils.isHiltContext(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the wrapper already exists, the new activity must be the very one it unwraps to,
        // otherwise the check fails.
        Preconditions.checkArgument(this.popupHelper == null || ComponentManagerImpl.unwrapActivity(this.popupHelper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensurePopupHelper();
        if (!this.injected) {
            this.injected = true;
            ((ViewInjector) generatedComponent()).getClass();
        }
    }
}
