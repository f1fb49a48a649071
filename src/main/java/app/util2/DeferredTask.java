/*
 * Defines a Runnable that holds one of two jobs, chosen by the constructor used. It stores the
 * arguments in four Object fields and casts them back in run. Kind 0 stores the client info on a
 * zoom state, fills a ReportPayload from the session, the zoom label, a locale probe cached once
 * per process and a device id, and then sends it. Kind 1 dispatches a menu change while a popup
 * flag is raised and opens the item's submenu when allowed. Each field's type must match what run
 * casts it to for that kind.
 */
package app.util2;

import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import app.collect.WrappedPosition;
import app.diagnostics.Sanitizer;
import app.diagnostics.Transform;
import app.menu.MenuCallback;
import app.menu.MenuController;
import app.menu.MenuEntry;
import app.menu.MenuPopup;
import app.services.ProbeSource;
import app.state.ZoomState;
import app.common.ImageViewTinter;
import app.ui2.ActivityStackHolder;

import java.util.Locale;

public final class DeferredTask implements Runnable {
    /**
     * 0 for the reporting constructor and 1 for the menu constructor. The switch has no other
     * case, so any other value would make run do nothing.
     */
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object extra;
    public final Object payload;

    public DeferredTask(ReportingSession session, ImageViewTinter holder, ClientInfo clientInfo, String deviceId) {
        kind = 0;
        owner = session;
        target = holder;
        extra = clientInfo;
        payload = deviceId;
    }

    /**
     * Unlike kind 0, the fragment manager holder goes into payload and the callback into owner.
     */
    public DeferredTask(ActivityStackHolder fragmentManagerHolder,
                        MenuCallback menuCallback,
                        MenuEntry menuItem,
                        MenuController menuPresenter) {
        kind = 1;
        owner = menuCallback;
        target = menuItem;
        extra = menuPresenter;
        payload = fragmentManagerHolder;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ReportingSession session = (ReportingSession) owner;
                ImageViewTinter holder = (ImageViewTinter) target;
                ClientInfo clientInfo = (ClientInfo) extra;
                String deviceId = (String) payload;

                // holder.target must be a ZoomState. The client info is stored on it before the
                // report is built.
                ZoomState zoomState = (ZoomState) holder.target;
                zoomState.clientInfo = clientInfo;
                // The source tag stays "NA" unless the zoom snapshot exists and has a non-empty
                // label.
                String tag = "NA";
                ZoomSnapshot zoomSnapshot = (ZoomSnapshot)zoomState.zoomData;
                if (zoomSnapshot != null) {
                    String rawTag = zoomSnapshot.label;
                    if (rawTag != null && !rawTag.isEmpty()) {
                        Sanitizer.sanitize(rawTag);
                        tag = rawTag;
                    }
                }
                ReportPayload report = new ReportPayload();
                report.appId = session.appId;
                report.appVersion = session.appVersion;
                HostProbeLambda probe;
                // Locking on the ReportingSession class makes the probe be built at most once.
                // Later runs reuse cachedProbe, so a locale change after the first run is not
                // picked up.
                synchronized (ReportingSession.class) {
                    probe = ReportingSession.cachedProbe;
                    if (probe == null) {
                        LocaleListCompat localeList = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
                        WrappedPosition builder = new WrappedPosition();
                        int j = 0;
                        // Adds the language tag of each system locale in list order. Example: a
                        // list of en-US then fr-FR adds "en-US" then "fr-FR".
                        while (true) {
                            if (j >= localeList.size()) break;
                            else {
                                Locale locale = localeList.get(j);
                                Transform transform = ProbeSource.transform;
                                builder.add(locale.toLanguageTag());
                                ++j;
                            }
                        }
                        probe = builder.build();
                        ReportingSession.cachedProbe = probe;
                    }
                }
                report.probe = probe;
                report.enabled = Boolean.TRUE;
                report.source = tag;
                report.sessionId = deviceId;
                // Uses the id provider when it reports itself available, and otherwise falls back
                // to the fallback id source.
                String deviceIdString = session.idProvider.isAvailable()
                        ? (String) session.idProvider.get()
                        : session.fallbackIds.getId();
                report.deviceId = deviceIdString;
                report.limit = 10;
                report.flags = session.extraFlags;
                // The report is attached to the holder, and the holder, not the report, is what
                // gets sent.
                holder.holder = report;
                session.sender.send(holder);
                break;
            case 1:
                MenuCallback menuCallback = (MenuCallback) owner;
                // The popup's suppressing flag is raised only while dispatchChanged(false) runs.
                // It is reset without a finally block, so an exception in the dispatch leaves it
                // set. A null callback skips this step entirely.
                if (menuCallback != null) {
                    ActivityStackHolder stackHolder = (ActivityStackHolder) payload;
                    ((MenuPopup) stackHolder.target).suppressing = true;
                    menuCallback.dispatcher.dispatchChanged(false);
                    ((MenuPopup) stackHolder.target).suppressing = false;
                }
                MenuEntry menuItem = (MenuEntry) target;
                // The submenu opens only when the item is both enabled and has a submenu.
                if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                    MenuController presenter = (MenuController) extra;
                    presenter.openSubMenu(menuItem, null, 4);
                }
        }
    }
}
