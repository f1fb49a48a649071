package app.download.list;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.download4.DownloadBaseActivity;
import browser.ContextListener;
import com.telrilix.securebrowser.page.dl.DownloadListActivity;
import component.ComponentManager;
import component.ExtrasHolder;
import inject.ComponentOwner;
import viewmodel.ViewModelFactories;

/**
 * Activity base that creates its component manager lazily and ties the view-model creation extras
 * to this activity's lifetime.
 */
public abstract class HiltActivityBase extends DownloadBaseActivity implements ComponentOwner {
    public volatile ComponentManager componentManager;
    public final Object lock = new Object();
    public boolean woke = false;
    public ExtrasHolder extrasHolder;

    public HiltActivityBase() {
        // Registered in the constructor, before onCreate. The cast requires every subclass to be a
        // DownloadListActivity.
        addContextListener(new ContextListener((DownloadListActivity) this, 6));
    }

    public final ComponentManager activityComponent() {
        // Double-checked locking. The volatile field makes the finished manager visible to other
        // threads.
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
    public final Object component() {
        return activityComponent().component();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Skipped when the application is not a ComponentOwner, which leaves extrasHolder null.
        if (getApplication() instanceof ComponentOwner) {
            ExtrasHolder holder = activityComponent().getExtrasHolder();
            this.extrasHolder = holder;
            if (holder.needsExtras()) {
                this.extrasHolder.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ExtrasHolder extrasHolder = this.extrasHolder;
        if (extrasHolder != null) {
            // Drops the extras on destroy so the holder stops referencing them. The holder is null
            // if onCreate skipped setup.
            extrasHolder.extras = null;
        }
    }
}
