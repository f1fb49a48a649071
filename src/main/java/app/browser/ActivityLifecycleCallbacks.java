/*
 * Runs one-time setup for an activity when its context first becomes available, with the integer
 * type chosen at construction deciding which setup runs. Types 0, 6 and 7 read dependencies from
 * the activity's component holder providers and store them on the activity. Type 3 only marks the
 * activity as injected. Any other type installs the AppCompat delegate as the layout inflater's
 * factory and then installs its view factory. The owner must be the activity class that its type's
 * case casts to.
 */
package app.browser;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.core.view.LayoutInflaterCompat;

import com.telrilix.securebrowser.frostweb.BrowserActivity;
import com.telrilix.securebrowser.page.FrameLayoutActivity;
import com.telrilix.securebrowser.page.dl.DownloadListActivity;
import com.telrilix.securebrowser.page.npv.ProxysVpnActivity;

import okhttp3.OkHttpClient;

import app.application.HiltComponentFactory;
import app.application.HiltComponentHolder;
import app.database.DownloadDao;
import app.database.UaDao;
import app.browser2.SearchEngineManager;
import app.proxy.ProxyConfig;
import app.history.HistoryRecorder;
import app.browser.ui.FrameLayoutHost;
import app.browser.ui.FrameLayoutComponent;
import app.download.list.DownloadComponent;
import app.areas.ProxysVpnComponent;
import androidx.activity.contextaware.OnContextAvailableListener;
import app.host.HostActivity;
import androidx.appcompat.app.AppCompatDelegate;
import android.view.LayoutInflater.Factory2;

/**
 * InjectableActivity registers one of these with type 0. Both fields are fixed at construction, so
 * a single instance always runs the same branch.
 */
public final class ActivityLifecycleCallbacks implements OnContextAvailableListener {
    public final HostActivity owner;
    public final int type;

    public ActivityLifecycleCallbacks(HostActivity owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    // Each activity gets its dependencies injected only once
    @Override
    public final void onContextAvailable(Context context) {
        // Case 0 casts the owner to BrowserActivity, 3 to FrameLayoutActivity, 6 to
        // DownloadListActivity and 7 to ProxysVpnActivity. An owner of the wrong class throws
        // ClassCastException at that cast.
        switch (type) {
            case 0: {
                BrowserActivity activity = (BrowserActivity) this.owner;
                if (!activity.injected) {
                    // The flag is set before any provider is queried, so a later callback on the
                    // same activity returns without touching the fields again.
                    activity.injected = true;
                    // getComponent goes through the activity's ComponentManager. The result is
                    // cast through ActionMarker to HiltComponentFactory to reach the components
                    // holder that every provider below comes from.
                    HiltComponentHolder entryPoint = ((HiltComponentFactory) ((ActionMarker) activity.getComponent())).components;
                    activity.downloadsDao      = (DownloadDao) entryPoint.downloadDaoProvider.get();
                    activity.uaDao             = (UaDao) entryPoint.uaDaoProvider.get();
                    activity.okHttpClient      = (OkHttpClient) entryPoint.okHttpClientProvider.get();
                    activity.searchEngineManager = (SearchEngineManager) entryPoint.searchEngineManagerProvider.get();
                    // The proxy config is handed over through a setter, unlike the other
                    // dependencies, which are written straight into fields.
                    activity.setProxyConfig((ProxyConfig) entryPoint.proxyConfigProvider.get());
                    // The search engine provider is queried a second time here. Whether this
                    // returns the same instance as searchEngineManager depends on how that
                    // provider is scoped.
                    activity.pendingCallbackInfo = (SearchEngineManager) entryPoint.searchEngineManagerProvider.get();
                    activity.globalTabsStore = (HistoryRecorder) entryPoint.historyRecorderProvider.get();
                }
                return;
            }

            case 3: {
                FrameLayoutHost activity = (FrameLayoutActivity) owner;
                if (!activity.injected) {
                    // For type 3 the component is fetched and cast, but nothing from it is stored
                    // on the activity.
                    activity.injected = true;
                    ((FrameLayoutComponent) activity.getComponent()).getClass();
                }
                return;
            }

            case 6: {
                DownloadListActivity activity = (DownloadListActivity) owner;
                if (!activity.injected) {
                    activity.injected = true;
                    // The download list receives only the download DAO, read from its
                    // DownloadComponent's holder.
                    activity.downloadsDao = (DownloadDao) ((HiltComponentFactory) (DownloadComponent) activity.getComponent()).components.downloadDaoProvider.get();
                }
                return;
            }

            case 7: {
                ProxysVpnActivity activity = (ProxysVpnActivity) owner;
                if (!activity.injected) {
                    activity.injected = true;
                    // Same pattern as the download list: only the download DAO is injected, here
                    // through ProxysVpnComponent.
                    activity.downloadsDao = (DownloadDao) ((HiltComponentFactory) (ProxysVpnComponent) activity.getComponent()).components.downloadDaoProvider.get();
                }
                return;
            }

            default: {
                HostActivity activity = this.owner;
                AppCompatDelegate delegate;
                AppCompatDelegate delegate2 = delegate = activity.getDelegate();
                // The AppCompat delegate is cast to LayoutInflater.Factory2 so it can be installed
                // as the inflater's factory.
                Factory2 factoryDelegate = (Factory2) delegate;
                Context ownerContext = activity;
                LayoutInflater inflater = LayoutInflater.from(ownerContext);
                // An inflater accepts a factory only once, so the delegate is installed only when
                // no factory is present. Otherwise the existing factory stays in place.
                if (inflater.getFactory() == null) {
                    LayoutInflaterCompat.setFactory2(inflater, factoryDelegate);
                } else {
                    boolean isDelegate = inflater.getFactory2() instanceof AppCompatDelegate;
                }
                // The state saved under the appcompat key is consumed from the saved-state
                // registry before the delegate installs its view factory.
                activity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
                delegate2.installViewFactory();
                return;
            }
        }
    }
}
