/*
 * Implements several unrelated callback interfaces in one class, with the int `type` steering
 * construct and createComponent. Version lookups go to ResourceHelper. Media retrievers and
 * extractors read from a ByteBuffer wrapped in DnsConfig. The menu callbacks handle nothing. The
 * static create reads a MaterialCalendarItem style and checks its insets, and createLinePath
 * builds a one-segment Path.
 */
package calendar;

import app.adapter.BrowserHolder;

import config.DnsConfig;
import config.ProxyAware;

import services.ServiceLocator;
import services.ServiceRegistrar;

import versions.ModuleVersions;

import app.reflect.ObjectConstructor;

import app.search.config.SdkAdapter;

import app.services.AppServiceRegistry;
import app.services.CleanerRegistry;
import app.services.ServiceHandle;

import app.wrapper.ServiceWrapper;

import executor.TaskExecutor;

import resources.ResourceHelper;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;
import androidx.camera.camera2.internal.compat.workaround.FlashAvailabilityChecker;
import androidx.camera.core.impl.Quirks;
import androidx.core.util.Preconditions;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.gson.internal.LinkedTreeMap;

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
import java.util.concurrent.ScheduledExecutorService;

/**
 * `type` selects what construct and createComponent return. The constructors fix it: create gives
 * 11, the BrowserHolder constructor gives 4, and the camera constructor gives 16.
 */
public final class CalendarItemStyle implements ProxyAware, ModuleVersions, ObjectConstructor, MenuPresenter.Callback, ServiceRegistrar, database.DatabaseDelegate {
    public final int type;

    /**
     * The only constructor that can set any type, including 12 and 15, which the switches test
     * for.
     */
    public CalendarItemStyle ( int type ) { this.type = type; }

    public static Uri parseUri(String uriStr) {
        // A null string gives null instead of an exception from Uri.parse.
        if (uriStr != null) return Uri.parse(uriStr);
        return null;
    }

    public static CalendarItemStyle create(Context context, int styleResId) {
        // A zero resource id throws IllegalArgumentException before any attribute is read.
        Preconditions.checkArgument(styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");
        TypedArray attributes = context.obtainStyledAttributes(styleResId, R.styleable.MaterialCalendarItem);
        // Attribute indexes 0, 2, 1 and 3 feed the Rect as left, top, right and bottom.
        int insetLeft = attributes.getDimensionPixelOffset(0, 0);
        int insetTop = attributes.getDimensionPixelOffset(2, 0);
        int insetRight = attributes.getDimensionPixelOffset(1, 0);
        int insetBottom = attributes.getDimensionPixelOffset(3, 0);
        Rect margins = new Rect(insetLeft, insetTop, insetRight, insetBottom);
        MaterialResources.getColorStateList(context, attributes, 4);
        MaterialResources.getColorStateList(context, attributes, 9);
        MaterialResources.getColorStateList(context, attributes, 7);
        attributes.getDimensionPixelSize(8, 0);
        int backgroundResId = attributes.getResourceId(5, 0);
        int backgroundInsetsResId = attributes.getResourceId(6, 0);
        ShapeAppearanceModel.builder(context, backgroundResId, backgroundInsetsResId).build();
        // The TypedArray goes back to its pool here, so every attribute read must come before this
        // line.
        attributes.recycle();
        CalendarItemStyle style = new CalendarItemStyle(11);
        // Each inset must be zero or more, or IllegalArgumentException is thrown; for example, a
        // top inset of -2 fails here after the style object was built.
        Preconditions.checkArgumentNonnegative(margins.left);
        Preconditions.checkArgumentNonnegative(margins.top);
        Preconditions.checkArgumentNonnegative(margins.right);
        Preconditions.checkArgumentNonnegative(margins.bottom);
        return style;
    }

    /**
     * The arguments are the start x and y, then the end x and y; for example (0, 10, 100, 10)
     * gives a horizontal segment 100 units long.
     */
    public static Path createLinePath(float lineOffset, float distance, float scale, float length) {
        Path path = new Path();
        path.moveTo(lineOffset, distance);
        path.lineTo(scale, length);
        return path;
    }

    public CalendarItemStyle(BrowserHolder browserHolder, FragmentManager fragmentComponent) {
        // Neither argument is stored; the instance carries only type 4.
        this.type = 4;
    }

    @Override
    public Object construct() {
        // Only type 12 yields a new ArrayDeque. Every other type gets a LinkedTreeMap that allows null values.
        switch(this.type) {
            case 12:
                return new ArrayDeque();
            default:
                return new LinkedTreeMap(true);
        }
    }

    @Override
    public int localVersion(Context context, String name) {
        // Delegates to ResourceHelper unchanged.
        return ResourceHelper.getLocalVersion(context, name);
    }

    @Override
    public int remoteVersion(Context context, String name, boolean force) {
        return ResourceHelper.getRemoteVersion(context, name, force);
    }

    @Override
    public void initializeRetriever(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
        // obj must be a ByteBuffer, or the cast throws ClassCastException.
        mediaMetadataRetriever.setDataSource(new DnsConfig((ByteBuffer) obj));
    }

    @Override
    public Object createComponent(ServiceLocator locator) {
        // Type 15 returns a new AppServiceRegistry(0). Any other type, including 4, 11 and 16 from
        // the other constructors, wraps the locator's ServiceHandle in a ServiceWrapper.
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
    public void initializeExtractor(MediaExtractor mediaExtractor, Object obj) throws IOException {
        // As in initializeRetriever, obj must be a ByteBuffer.
        mediaExtractor.setDataSource(new DnsConfig((ByteBuffer) obj));
    }

    public CalendarItemStyle(Camera2CameraControlImpl zoomControl, CameraCharacteristicsCompat characteristicsReader, Quirks adapterSettings, TaskExecutor taskExecutor, ScheduledExecutorService executorFactory) {
        // The hardware level and flash availability are read, but nothing from them is kept; the
        // instance carries only type 16.
        this.type = 16;
        Integer num = (Integer) characteristicsReader.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (num != null) {
            num.intValue();
        }
        new SdkAdapter(adapterSettings);
        // The method reference lets the flash check query characteristics through the compat
        // reader.
        FlashAvailabilityChecker.isFlashAvailable(characteristicsReader::get);
    }

    public boolean isEnabled() {
        // Always false.
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder menuItem, boolean allMenusAreClosing) {}

    @Override
    public boolean onOpenSubMenu(MenuBuilder menuItem) {
        // Returning false leaves submenu opening to other callbacks.
        return false;
    }
}
