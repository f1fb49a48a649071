/*
 * Abstract activity base that lazily creates a ComponentManager, exposes its component and wraps
 * the default ViewModel factory through HiltViewModelFactory. When the Application is a
 * ComponentOwner, onCreate takes an ExtrasHolder from the component. If the holder reports extras,
 * onCreate fills them with this activity's default ViewModel creation extras, and onDestroy clears
 * them again.
 */
package app.download.list;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.download4.DownloadBaseActivity;
import app.browser.ActivityLifecycleCallbacks;
import androidx.viewbinding.ViewBinding;
import com.telrilix.securebrowser.page.dl.DownloadListActivity;
import managers.ComponentManager;
import managers.ExtrasHolder;
import app.inject.ComponentOwner;
import viewmodels.HiltViewModelFactory;

public abstract class HiltActivityBase<B extends ViewBinding> extends DownloadBaseActivity implements ComponentOwner {
    /**
     * Declared volatile so that the double-checked locking in activityComponent publishes a fully
     * constructed manager to other threads.
     */
    public volatile ComponentManager componentManager;
    public final Object lock = new Object();
    public boolean injected = false;
    public ExtrasHolder extrasHolder;

    public HiltActivityBase() {
        // Registered in the constructor, before onCreate: kind 6 injects a DownloadListActivity,
        // kind 7 the other subclass, ProxysVpnActivity.
        addOnContextAvailableListener(new ActivityLifecycleCallbacks(this, this instanceof DownloadListActivity ? 6 : 7));
    }

    /** The content binding, typed. */
    @SuppressWarnings("unchecked")
    public final B getViewBinding() {
        // This is an unchecked cast. B must match the binding type that getBinding actually
        // returns, or a ClassCastException appears at the caller's use site.
        return (B) getBinding();
    }

    /**
     * Uses double-checked locking. The unlocked null test skips synchronizing after the first
     * call, and the second test inside the lock stops two racing threads from each creating a
     * manager.
     */
    public final ComponentManager activityComponent() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object getComponent() {
        return activityComponent().getComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactory.create(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // If the Application is not a ComponentOwner, extrasHolder stays null, and onDestroy
        // checks for that.
        if (getApplication() instanceof ComponentOwner) {
            ExtrasHolder holder = activityComponent().getExtras();
            this.extrasHolder = holder;
            if (holder.hasExtras()) {
                this.extrasHolder.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ExtrasHolder extrasHolder = this.extrasHolder;
        if (extrasHolder != null) {
            // Clearing the extras on destroy leaves the holder with no reference to a destroyed
            // activity's creation extras.
            extrasHolder.extras = null;
        }
    }
}
