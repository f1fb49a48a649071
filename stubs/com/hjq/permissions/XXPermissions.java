// Stand-in for XXPermissions (com.hjq.permissions): checks and requests runtime permissions through the Activity.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private OnPermissionInterceptor interceptor;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        return permission(Arrays.asList(permissions));
    }

    public XXPermissions permission(List<String> permissions) {
        for (String p : permissions) if (!this.permissions.contains(p)) this.permissions.add(p);
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** Answers at once when everything is granted, else asks the system through the Activity. */
    public void request(OnPermissionCallback callback) {
        if (isGranted(context, permissions)) {
            if (callback != null) callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        PermissionHandler.launch(activityOf(context), permissions, interceptor, callback, null);
    }

    public static boolean isGranted(Context context, String... permissions) {
        return isGranted(context, Arrays.asList(permissions));
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        for (String p : permissions) {
            // Each permission is checked with checkSelfPermission alone, unlike XXPermissions,
            // which checks special permissions such as SYSTEM_ALERT_WINDOW through their own
            // settings APIs.
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Opens the app's settings page; the callback hears whether the permissions are granted on return. */
    public static void startPermissionActivity(Activity activity, List<String> permissions, OnPermissionPageCallback callback) {
        PermissionHandler.launch(activity, permissions, null, null, callback);
    }

    static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) return (Activity) context;
        throw new IllegalArgumentException("A permission request needs an Activity context");
    }
}
