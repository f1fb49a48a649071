/*
 * Abstract BaseListFragment subclass with the same wrapped context, wrapped inflater and once-only
 * injection, kept in its own suffix-3 fields. Its injectOnce casts the component to
 * DialogDismissListener and this to DownloadsFragment, so subclasses other than DownloadsFragment
 * fail on first attach.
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

public abstract class PopupHostFragmentAlt extends BaseListFragment {
    public boolean hiltContextReady3;
    public boolean injected3 = false;
    public FragmentContextWrapper popupHelper3;

    @Override
    public final Context getContext() {
        // Returns null only while there is neither a raw context nor a readiness flag. Otherwise
        // the cached popupHelper3 wrapper replaces the raw context.
        if (super.getContext() == null && !this.hiltContextReady3) {
            return null;
        }
        ensurePopupHelper3();
        return this.popupHelper3;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensurePopupHelper3();
        injectOnce();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void injectOnce() {
        // injected3 is set first, so whichever onAttach overload runs later skips injection.
        if (!this.injected3) {
            this.injected3 = true;
            DialogDismissListener injector = (DialogDismissListener) generatedComponent();
            DownloadsFragment fragment = (DownloadsFragment) (Object) this;
            injector.getClass();
        }
    }

    public final void ensurePopupHelper3() {
        // The wrapper and hiltContextReady3 are fixed by the first non-wrapped context and never
        // rebuilt.
        if (this.popupHelper3 == null) {
            this.popupHelper3 = new FragmentContextWrapper(super.getContext(), this);
            this.hiltContextReady3 = ContextUtils.isHiltContext(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reattaching to an activity other than the one popupHelper3 unwraps to fails this check
        // with the message shown.
        Preconditions.checkArgument(this.popupHelper3 == null || ComponentManagerImpl.unwrapActivity(this.popupHelper3) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensurePopupHelper3();
        injectOnce();
    }
}
