/*
 * Base activity that lazily creates one ComponentManager per instance and exposes its component.
 * The ActivityLifecycleCallbacks registered in the constructor uses that component to inject
 * fields once the context is available. View models are created through a Hilt factory that wraps
 * the default one. When the application is a ComponentOwner, onCreate keeps the manager's
 * ExtrasHolder and fills in the default creation extras, and onDestroy clears them again.
 */
package app.browser;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.telrilix.securebrowser.frostweb.BrowserActivity;

import viewmodels.HiltViewModelFactory;
import managers.ComponentManager;
import managers.ExtrasHolder;
import app.inject.ComponentOwner;

public abstract class InjectableActivity extends BrowserHomeBase implements ComponentOwner {
    /**
     * Declared volatile so the unsynchronized first read in getComponentManager sees a fully built
     * manager that another thread published.
     */
    public volatile ComponentManager componentManager;
    public final Object componentLock;
    public boolean injected;
    public ExtrasHolder componentExtras;

    public InjectableActivity() {
        componentLock = new Object();
        injected = false;
        // The cast to BrowserActivity means every concrete subclass must be a BrowserActivity. The
        // type 0 callback then injects that activity's fields.
        addOnContextAvailableListener(new ActivityLifecycleCallbacks((BrowserActivity) this, 0));
    }

    @Override
    public final Object getComponent() {
        return getComponentManager().getComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
        return HiltViewModelFactory.create(this, defaultFactory);
    }

    public final ComponentManager getComponentManager() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two racing threads from both creating one.
        if (componentManager == null) {
            Object lock;
            lock = componentLock;
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getApplication() instanceof ComponentOwner) {
            ExtrasHolder holder = getComponentManager().getExtras();
            componentExtras = holder;
            if (holder.hasExtras()) {
                // The extras are filled in only when the holder reports that it has extras.
                componentExtras.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ExtrasHolder holder = componentExtras;
        if (holder != null) {
            // The extras reference is dropped on destroy so the holder no longer keeps this
            // activity's creation extras.
            holder.extras = null;
        }
    }
}
