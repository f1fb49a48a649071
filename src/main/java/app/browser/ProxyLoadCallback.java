/*
 * Completion callback for BrowserHelper.startVpn, built by ProxyLoadRunnable, that updates the
 * home screen's proxy controls from the outcome. A non-null PortBean counts as success: it starts
 * the launch timer, switches the views to their saved state, resets the progress bar and emits a
 * proxy_item event. A null bean switches the views back to their initial state. Both paths cancel
 * the progress animator if one exists.
 */
package app.browser;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.telrilix.securebrowser.model.PortBean;
import com.telrilix.securebrowser.widget.RippleBackground;

import app.apk.AppEvents;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProxyLoadCallback implements Function1 {
    public final BrowserHomeBase owner;
    public final SavePageDialog helper;
    public final CircleProgressBar progressBar;
    public final TextView statusText;
    public final RippleBackground rippleView;
    public final View anchorView;

    public ProxyLoadCallback(BrowserHomeBase owner, SavePageDialog helper, CircleProgressBar progressBar, TextView statusText, RippleBackground rippleView, View anchorView) {
        this.owner = owner;
        this.helper = helper;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.rippleView = rippleView;
        this.anchorView = anchorView;
    }

    @Override
    public final Object invoke(Object obj) {
        PortBean bean = (PortBean) obj;
        SavePageDialog helper = this.helper;
        CircleProgressBar progressBar = this.progressBar;
        TextView statusText = this.statusText;
        RippleBackground rippleView = this.rippleView;
        View anchorView = this.anchorView;
        if (bean != null) {
            BrowserHomeBase owner = this.owner;
            owner.startLaunchTimer();
            // showSaved takes the views in the order anchor, status text, progress bar, ripple,
            // which differs from the constructor's order.
            helper.showSaved(anchorView, statusText, progressBar, rippleView);
            // Progress is reset to 0 and then the animator is cancelled, so the circle stops
            // filling once the connection has succeeded.
            progressBar.setProgress(0);
            ValueAnimator animator = owner.getProgressAnimator();
            if (animator != null) animator.cancel();
            // The result of tryEmit is ignored, so an event the flow cannot accept right away is
            // dropped without suspending.
            AppEvents.INSTANCE.getErrorFlow().tryEmit("proxy_item");
        } else {
            helper.showInitial(anchorView, statusText, progressBar, rippleView);
            ValueAnimator animator = this.owner.getProgressAnimator();
            if (animator != null) animator.cancel();
        }
        return Unit.INSTANCE;
    }
}
