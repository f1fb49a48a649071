/*
 * Abstract fragment base that supplies a lazily built component, wraps its context and layout
 * inflater in a FragmentContextWrapper, and injects once on attach. Both onAttach overloads call
 * ensurePopupHelper and then injectOnce, so the wrapper comes from the first context the fragment
 * sees. injectOnce casts this to BaseListFragment, so any subclass that is not one fails on first
 * attach.
 */
package app.download.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.download4.LazyLoadFragment;
import managers.ComponentManagerImpl;
import managers.FragmentContextWrapper;
import component.ComponentOwner;
import util.Preconditions;
import util.ContextUtils;
import factories.ViewModelFactories;

public abstract class HiltFragmentBase extends LazyLoadFragment implements ComponentOwner {
    public volatile ComponentManagerImpl componentManager;
    public final Object componentLock = new Object();
    public boolean hiltContextReady;
    public boolean injected = false;
    public FragmentContextWrapper popupHelper;

    @Override
    public final Object generatedComponent() {
        // Applies the same double-checked locking as the activity base; componentManager is
        // volatile for safe publication across threads.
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
    public Context getContext() {
        // Returns null only while there is no raw context and readiness has not been flagged. Once
        // hiltContextReady is true, the cached wrapper is returned even after super.getContext()
        // becomes null.
        if (super.getContext() == null && !this.hiltContextReady) {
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
    public void onAttach(Context context) {
        super.onAttach(context);
        ensurePopupHelper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // cloneInContext gives views inflated through this fragment a FragmentContextWrapper
        // around the inflater as their context, rather than the activity.
        return onGetLayoutInflater.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater, this));
    }

    public final void ensurePopupHelper() {
        // Built only once. Later calls, including those made after reattaching, keep the first
        // wrapper and the readiness flag computed from that first context.
        if (this.popupHelper == null) {
            this.popupHelper = new FragmentContextWrapper(super.getContext(), this);
            this.hiltContextReady = ContextUtils.isHiltContext(super.getContext());
        }
    }

    public void injectOnce() {
        // The flag is set before the casts, so a second onAttach call, or the other overload,
        // never injects again.
        if (!this.injected) {
            this.injected = true;
            BaseListInjector injector = (BaseListInjector) generatedComponent();
            BaseListFragment fragment = (BaseListFragment) this;
            injector.getClass();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects reattaching to a different activity. If a wrapper already exists, it must unwrap
        // to this same activity, otherwise checkArgument fails with the given message.
        Preconditions.checkArgument(this.popupHelper == null || ComponentManagerImpl.unwrapActivity(this.popupHelper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensurePopupHelper();
        injectOnce();
    }
}
