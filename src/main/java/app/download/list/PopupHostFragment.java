/*
 * Abstract BaseListFragment subclass that repeats HiltFragmentBase's context wrapping and
 * once-only injection with its own fields and final overrides. Its injectOnce casts the component
 * to DownloadListInjector and this to DownloadListFragment. Only a DownloadListFragment can
 * therefore attach without a ClassCastException.
 */
package app.download.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import managers.ComponentManagerImpl;
import managers.FragmentContextWrapper;
import util.Preconditions;
import util.ContextUtils;

public abstract class PopupHostFragment extends BaseListFragment {
    public boolean hiltContextReady2;
    public boolean injected2 = false;
    public FragmentContextWrapper popupHelper2;

    @Override
    public final Context getContext() {
        // Null only before any raw context exists and readiness is unflagged. After that, the
        // cached popupHelper2 is returned in place of the raw context, even once detached.
        if (super.getContext() == null && !this.hiltContextReady2) {
            return null;
        }
        ensurePopupHelper2();
        return this.popupHelper2;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensurePopupHelper2();
        injectOnce();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void injectOnce() {
        // Setting injected2 before the casts keeps repeated or overloaded onAttach calls from
        // injecting twice.
        if (!this.injected2) {
            this.injected2 = true;
            DownloadListInjector injector = (DownloadListInjector) generatedComponent();
            DownloadListFragment fragment = (DownloadListFragment) (Object) this;
            injector.getClass();
        }
    }

    public final void ensurePopupHelper2() {
        // Created once from the first context seen; hiltContextReady2 records whether that context
        // passes ContextUtils.isHiltContext.
        if (this.popupHelper2 == null) {
            this.popupHelper2 = new FragmentContextWrapper(super.getContext(), this);
            this.hiltContextReady2 = ContextUtils.isHiltContext(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws through checkArgument when an existing wrapper unwraps to a different activity
        // than the one now attaching.
        Preconditions.checkArgument(this.popupHelper2 == null || ComponentManagerImpl.unwrapActivity(this.popupHelper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensurePopupHelper2();
        injectOnce();
    }
}
