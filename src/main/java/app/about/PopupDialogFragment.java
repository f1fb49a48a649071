/*
 * Binding fragment that hands out a wrapped context and a wrapped inflater, and owns one component
 * that is built lazily. Either onAttach overload builds the FragmentContextWrapper once and then
 * casts the generated component to DialogInjector a single time. getContext returns that stored
 * wrapper instead of the host context. onGetLayoutInflater builds a new wrapper on every call.
 * Both attach paths share popupHelper and the injected flag, so whichever runs first does the work
 * and the other only repeats harmless checks.
 */
package app.about;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.download4.BaseBindingFragment;
import app.viewbinding.LayoutBinding;
import component.ComponentOwner;
import factories.ViewModelFactories;
import managers.ComponentManagerImpl;
import managers.FragmentContextWrapper;
import util.ContextUtils;
import util.Preconditions;

public abstract class PopupDialogFragment<T extends LayoutBinding> extends BaseBindingFragment<T> implements ComponentOwner {
    /**
     * Null until ensurePopupHelper first runs; after that getContext keeps returning this same
     * instance.
     */
    public FragmentContextWrapper popupHelper;
    public boolean hasContext;
    /**
     * Volatile so that a thread reading it outside the lock in generatedComponent sees a fully
     * constructed manager.
     */
    public volatile ComponentManagerImpl componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. If two threads both see null, they serialize on componentLock;
        // the first creates the manager and the second finds it set inside the lock and skips
        // creation.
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
        // Gives null only when the host context is null and hasContext is still false. Once
        // ensurePopupHelper has set hasContext to true, the wrapper is returned even without a
        // host.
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
        // Both attach overloads may run for one attach. The flag lets only the first one cast, and
        // a ClassCastException here means the component is not a DialogInjector.
        if (!this.injected) {
            this.injected = true;
            // Nothing to inject; only makes sure the component is there
            ((DialogInjector) generatedComponent()).getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A fresh FragmentContextWrapper wraps each inflater so that inflated views get the wrapped context.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    public final void ensurePopupHelper() {
        if (this.popupHelper == null) {
            this.popupHelper = new FragmentContextWrapper(super.getContext(), this);
            // hasContext is assigned only here, together with the wrapper, so it keeps the value
            // from the first call.
            this.hasContext = ContextUtils.isHiltContext(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // If a wrapper already exists, the activity it unwraps to must be the very instance passed
        // in now, or the check fails with the given message.
        Preconditions.checkArgument(this.popupHelper == null || ComponentManagerImpl.unwrapActivity(this.popupHelper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensurePopupHelper();
        if (!this.injected) {
            this.injected = true;
            ((DialogInjector) generatedComponent()).getClass();
        }
    }
}
