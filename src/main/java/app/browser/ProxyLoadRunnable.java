/*
 * Starts the proxy connection from the home screen when invoked. It starts the progress animation,
 * shows the lazily computed label on the title view and the home state, clears the
 * system-VPN-closed setting, and calls BrowserHelper.startVpn with a ProxyLoadCallback that later
 * updates the same views. Both type branches run identical steps, so type does not change
 * behavior. The owning activity is fetched from the SavePageDialog helper on each call rather than
 * stored.
 */
package app.browser;

import android.view.View;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.telrilix.securebrowser.widget.RippleBackground;

import app.apk.AppSettings;
import app.apk.BrowserHelper;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

public final class ProxyLoadRunnable implements Function0<Unit> {
    public final CircleProgressBar progressBar;
    public final String label;
    public final TextView titleView;
    public final View view;
    public final SavePageDialog helper;
    public final RippleBackground rippleView;
    /**
     * Selects the branch in invoke; both branches currently do the same work.
     */
    public final int type;

    public ProxyLoadRunnable(SavePageDialog helper, CircleProgressBar progressBar, TextView titleView, View view, String label, RippleBackground rippleView, int type) {
        this.type = type;
        this.helper = helper;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.view = view;
        this.label = label;
        this.rippleView = rippleView;
    }

    @Override
    public final Unit invoke() {
        switch (type) {
            case 0: {
                CircleProgressBar progressBar = this.progressBar;
                SavePageDialog helper = this.helper;
                BrowserHomeBase owner = helper.getActivity();
                // The animation starts before the VPN call so the progress indicator runs while
                // the connection is pending. The callback later cancels the animator.
                owner.startProgressAnim(progressBar);
                Lazy lazy = owner.getTabCountLazy();
                // The lazy value is read twice. A Kotlin Lazy returns its cached value after the
                // first read, so titleView and updateHomeState receive the same string.
                String value = (String) lazy.getValue();
                TextView titleView = this.titleView;
                titleView.setText(value);
                String value2 = (String) lazy.getValue();
                View view = this.view;
                owner.updateHomeState(view, value2);
                // The isClickSysVPNClosed flag is reset
                // to false every time a start is made from here.
                AppSettings.INSTANCE.setClickSysVPNClosed(false);
                // The callback receives the same views this runnable just changed, so success or
                // failure updates exactly those views.
                ProxyLoadCallback callback = new ProxyLoadCallback(helper.getActivity(), helper, progressBar, titleView, rippleView, view);
                BrowserHelper.startVpn(label, true, callback);
                return Unit.INSTANCE;
            }
            // This branch repeats case 0 step for step.
            default: {
                CircleProgressBar progressBar = this.progressBar;
                SavePageDialog helper = this.helper;
                BrowserHomeBase owner = helper.getActivity();
                owner.startProgressAnim(progressBar);
                Lazy lazy = owner.getTabCountLazy();
                String value = (String) lazy.getValue();
                TextView titleView = this.titleView;
                titleView.setText(value);
                String value2 = (String) lazy.getValue();
                View view = this.view;
                owner.updateHomeState(view, value2);
                AppSettings.INSTANCE.setClickSysVPNClosed(false);
                ProxyLoadCallback callback = new ProxyLoadCallback(helper.getActivity(), helper, progressBar, titleView, rippleView, view);
                BrowserHelper.startVpn(label, true, callback);
                return Unit.INSTANCE;
            }
        }
    }
}
