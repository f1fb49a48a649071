/*
 * Static one-line wrappers around Android platform methods from API level 29, so callers can reach
 * them through one class after checking the SDK level themselves. Each method passes its arguments
 * through unchanged and adds no checks of its own. The window-inset helpers work on a builder from
 * newWindowInsetsBuilder, which starts as a copy of existing insets. The shortcut helpers set
 * fields on a ShortcutInfo.Builder. The remaining helpers cover web dark mode, stream copying, the
 * Downloads collection URI and binding a service with an executor.
 */
package app.browser;

import android.app.Person;
import android.content.Context;
import android.content.Intent;
import android.content.LocusId;
import android.content.pm.ShortcutInfo;
import android.graphics.Insets;
import android.net.Uri;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.webkit.WebSettings;

import com.kongzue.dialogx.util.views.DialogXBaseRelativeLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

import binding.BoundServiceConnection;

public abstract class ApiCompat {

    public static void applySystemGestureInsets(
            WindowInsets.Builder builder, Insets gestureInsets) {
        builder.setSystemGestureInsets(gestureInsets);
    }

    public static void applyMandatorySystemGestureInsets(
            WindowInsets.Builder builder, Insets mandatoryInsets) {
        builder.setMandatorySystemGestureInsets(mandatoryInsets);
    }

    public static void applyTappableElementInsets(
            WindowInsets.Builder builder, Insets tappableInsets) {
        builder.setTappableElementInsets(tappableInsets);
    }

    public static Uri downloadsContentUri() {
        // Returns the Downloads collection URI on the primary external volume, used to insert or
        // query download entries in the media store.
        return MediaStore.Downloads.getContentUri("external_primary");
    }

    public static WindowInsets.Builder newWindowInsetsBuilder(WindowInsets insets) {
        // The builder starts from the given insets, so each apply helper replaces only the inset
        // type it names and leaves the rest as copied.
        return new WindowInsets.Builder(insets);
    }

    public static void applyLocusId(ShortcutInfo.Builder builder, LocusId locusId) {
        builder.setLocusId(locusId);
    }

    public static void applyLongLived(ShortcutInfo.Builder builder, boolean longLived) {
        builder.setLongLived(longLived);
    }

    public static void applyPersons(ShortcutInfo.Builder builder, Person[] persons) {
        builder.setPersons(persons);
    }

    public static void applySystemWindowInsets(
            WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void applyDisplayCutout(WindowInsets.Builder builder, DisplayCutout cutout) {
        builder.setDisplayCutout(cutout);
    }

    public static void enableForceDark(WebSettings settings) {
        // Forces dark rendering of web content. enableForceDarkAuto below sets FORCE_DARK_AUTO
        // instead of FORCE_DARK_ON.
        settings.setForceDark(WebSettings.FORCE_DARK_ON);
    }

    public static void disallowForceDark(DialogXBaseRelativeLayout layout) {
        // Opts this dialog layout out of the system's automatic force-dark rendering.
        layout.setForceDarkAllowed(false);
    }

    public static void copyStream(InputStream in, FileOutputStream out) throws IOException {
        // Copies bytes from in to out until in reaches end of stream. Any IOException from either
        // stream propagates to the caller.
        FileUtils.copy(in, out);
    }

    public static boolean bindServiceWithExecutor(Context context, Intent intent, Executor executor, BoundServiceConnection conn) {
        // The bind flags are passed as a single literal value. Service callbacks are delivered on
        // the given executor, and bindService's boolean result is returned as-is.
        return context.bindService(intent, 4225, executor, conn);
    }

    public static void applyStableInsets(WindowInsets.Builder builder, Insets inset) {
        builder.setStableInsets(inset);
    }

    public static void enableForceDarkAuto(WebSettings settings) {
        settings.setForceDark(WebSettings.FORCE_DARK_AUTO);
    }
}
