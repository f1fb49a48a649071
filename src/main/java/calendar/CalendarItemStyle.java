package calendar;

import app.adapter.AdapterSettings;
import app.adapter.BrowserHolder;

import config.DnsConfig;
import config.ProxyAware;

import app.registry.PreferenceBinder;

import listeners.ViewListener;

import locator.ServiceLocator;
import locator.ServiceRegistrar;

import changes.ChangeListener;

import app.util2.ThreadUtil;
import app.util2.TypedArrayUtil;

import app.reflect.ObjectConstructor;
import app.reflect.ReflectiveConstructor;

import app.search.SearchBuilder;
import app.search.SearchCallback;

import app.search.config.SdkAdapter;

import app.services.AppServiceRegistry;
import app.services.CleanerRegistry;
import app.services.ServiceHandle;

import app.wrapper.ServiceWrapper;

import app.browser.ListenerDispatcher;

import executor.ExecutorFactory;
import executor.TaskExecutor;

import camera.zoom.ZoomControl;

import characteristics.CharacteristicsReader;

import resources.ResourceHelper;
import resources.ResourceResolver;

import menu.MenuCallback;
import menu.MenuEntry;

import styles.StyleAttrs;

import androidx.core.util.Preconditions;
import androidx.fragment.app.i0_2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * `type` selects what construct and createService return. The constructors fix it: create gives
 * 11, the BrowserHolder constructor gives 4, and the camera constructor gives 16.
 */
public final class CalendarItemStyle implements ProxyAware, PreferenceBinder, ViewListener, ChangeListener, ResourceResolver, ObjectConstructor, MenuCallback, ServiceRegistrar {
    public final int type;

    public CalendarItemStyle ( int type ) { this.type = type; }

    /**
     * Null input yields null rather than being passed to Uri.parse.
     */
    public static Uri parseUri(String uriStr) {
        if (uriStr != null) return Uri.parse(uriStr);
        return null;
    }

    public static CalendarItemStyle create(Context context, int styleResId) {
        // A style id of 0 throws IllegalArgumentException before any attribute is read.
        Preconditions.checkArgument(styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");
        TypedArray attributes = context.obtainStyledAttributes(styleResId, StyleAttrs.calendarItem);
        // The attribute indices run left 0, right 1, top 2, bottom 3, which is not the Rect
        // argument order.
        int insetLeft = attributes.getDimensionPixelOffset(0, 0);
        int insetTop = attributes.getDimensionPixelOffset(2, 0);
        int insetRight = attributes.getDimensionPixelOffset(1, 0);
        int insetBottom = attributes.getDimensionPixelOffset(3, 0);
        Rect margins = new Rect(insetLeft, insetTop, insetRight, insetBottom);
        TypedArrayUtil.getColorStateList(context, attributes, 4);
        TypedArrayUtil.getColorStateList(context, attributes, 9);
        TypedArrayUtil.getColorStateList(context, attributes, 7);
        attributes.getDimensionPixelSize(8, 0);
        int backgroundResId = attributes.getResourceId(5, 0);
        int backgroundInsetsResId = attributes.getResourceId(6, 0);
        SearchBuilder.create(context, backgroundResId, backgroundInsetsResId, new SearchCallback(0)).build();
        // Recycle only after the last read; the array must not be touched afterwards.
        attributes.recycle();
        CalendarItemStyle style = new CalendarItemStyle(11);
        // Any negative inset throws IllegalArgumentException even though the style object already
        // exists.
        Preconditions.checkArgumentNonnegative(margins.left);
        Preconditions.checkArgumentNonnegative(margins.top);
        Preconditions.checkArgumentNonnegative(margins.right);
        Preconditions.checkArgumentNonnegative(margins.bottom);
        return style;
    }

    /**
     * Returns a single straight segment from (lineOffset, distance) to (scale, length).
     */
    public static Path createLinePath(float lineOffset, float distance, float scale, float length) {
        Path path = new Path();
        path.moveTo(lineOffset, distance);
        path.lineTo(scale, length);
        return path;
    }

    public CalendarItemStyle(BrowserHolder browserHolder, i0_2 fragmentComponent) {
        this.type = 4;
    }

    @Override
    public Object construct() {
        // Only type 12 yields a new ArrayDeque. Every other type gets a ReflectiveConstructor.
        switch(this.type) {
            case 12:
                return new ArrayDeque();
            default:
                return new ReflectiveConstructor(true);
        }
    }

    @Override
    public int getLocalVersion(Context context, String name) {
        return ResourceHelper.getLocalVersion(context, name);
    }

    @Override
    public int getRemoteVersion(Context context, String name, boolean force) {
        return ResourceHelper.getRemoteVersion(context, name, force);
    }

    @Override
    public void setRetrieverSource(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
        // obj must be a ByteBuffer, or the cast throws ClassCastException.
        mediaMetadataRetriever.setDataSource(new DnsConfig((ByteBuffer) obj));
    }

    @Override
    public Object createService(ServiceLocator locator) {
        // Type 15 returns a new AppServiceRegistry. Every other type wraps the located
        // ServiceHandle.
        switch (this.type) {
            case 15:
                CleanerRegistry cleanerRegistry = (CleanerRegistry) locator.get(CleanerRegistry.class);
                return new AppServiceRegistry(0);
            default:
                ServiceHandle serviceHandle = (ServiceHandle) locator.get(ServiceHandle.class);
                ServiceWrapper serviceWrapper = new ServiceWrapper(serviceHandle);
                return serviceWrapper;
        }
    }

    @Override
    public void setExtractorSource(MediaExtractor mediaExtractor, Object obj) throws IOException {
        mediaExtractor.setDataSource(new DnsConfig((ByteBuffer) obj));
    }

    public CalendarItemStyle(ZoomControl zoomControl, CharacteristicsReader characteristicsReader, AdapterSettings adapterSettings, TaskExecutor taskExecutor, ExecutorFactory executorFactory) {
        this.type = 16;
        Integer num = (Integer) characteristicsReader.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (num != null) {
            num.intValue();
        }
        new SdkAdapter(adapterSettings);
        ThreadUtil.execute(new ListenerDispatcher(characteristicsReader, 19));
    }

    @Override
    public boolean isEnabled() {
        // Always reports disabled.
        return false;
    }

    /**
     * Menu callbacks do nothing, and submenu opening is never handled here.
     */
    @Override
    public void onCloseMenu(MenuEntry menuItem, boolean allMenusAreClosing) {}

    @Override
    public boolean onOpenSubMenu(MenuEntry menuItem) {
        return false;
    }
}
