/*
 * The fragment first attaches through either onAttach overload, which creates the wrapper once and
 * casts the generated component to FragmentComponentMarker once. Later calls to getContext return
 * that stored wrapper, or null if no host context exists and hasContext is false. The shared
 * injected flag keeps the cast from running twice when both overloads fire. The ViewModel default
 * factory is routed through ViewModelFactories with this fragment.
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

/**
 * Fragment whose context and inflater are wrapped in a FragmentContextWrapper, and whose component manager is
 * created lazily and only once.
 */
public abstract class PopupGenericFragment<T extends LayoutBinding> extends BaseBindingFragment<T> implements ComponentOwner {
    /**
     * Set by ensurePopupHelper from the host context and never replaced afterwards, because that
     * method returns early once it is non-null.
     */
    public FragmentContextWrapper popupHelper;
    /**
     * Records whether the host context passed the ContextUtils check when the wrapper was built;
     * getContext reads it to decide between null and the wrapper.
     */
    public boolean hasContext;
    /**
     * Volatile so that a thread using the unlocked null check still sees the constructor's writes.
     */
    public volatile ComponentManagerImpl componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // First caller under the lock builds the manager; every later call returns the same
        // manager's generatedComponent().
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
        // Example: a host context is present, so the wrapper is returned. With no host and
        // hasContext false, null comes back before any wrapper is created.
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
        // Only the first attach performs the cast. A component that does not implement
        // FragmentComponentMarker throws ClassCastException here.
        if (!this.injected) {
            this.injected = true;
            // Nothing to inject; only makes sure the component is there
            ((FragmentComponentMarker) generatedComponent()).getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A new FragmentContextWrapper is made on every call, so views inflated here see the wrapped context.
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
        // Prevents the fragment from being reattached to a different activity while it keeps an
        // old wrapper.
        Preconditions.checkArgument(this.popupHelper == null || ComponentManagerImpl.unwrapActivity(this.popupHelper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensurePopupHelper();
        if (!this.injected) {
            this.injected = true;
            ((FragmentComponentMarker) generatedComponent()).getClass();
        }
    }
}
