// Stand-in for XXPermissions (com.hjq.permissions): the headless fragment that runs one request and reports it.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import java.util.ArrayList;
import java.util.List;

public final class PermissionHandler extends Fragment {
    private static final int REQUEST_CODE = 1025;
    private final Handler main = new Handler(Looper.getMainLooper());
    private List<String> permissions = new ArrayList<>();
    private OnPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private OnPermissionPageCallback pageCallback;

    static void launch(Activity activity, List<String> permissions, OnPermissionInterceptor interceptor,
                       OnPermissionCallback callback, OnPermissionPageCallback pageCallback) {
        PermissionHandler handler = new PermissionHandler();
        handler.permissions = new ArrayList<>(permissions);
        handler.interceptor = interceptor;
        handler.callback = callback;
        handler.pageCallback = pageCallback;
        activity.getFragmentManager().beginTransaction().add(handler, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        main.post(new PermissionRunnable(this, pageCallback == null ? 0 : 1));
    }

    /** Asks the system for the permissions. */
    public static void runDeferred(PermissionHandler handler) {
        handler.requestPermissions(handler.permissions.toArray(new String[0]), REQUEST_CODE);
    }

    /** Opens the app's details page in the system settings. */
    public static void runDeferredDefault(PermissionHandler handler) {
        Activity activity = handler.getActivity();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        handler.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Reports the granted part of the request. */
    public static void runDeferredWithList(PermissionHandler handler, List list) {
        if (handler.callback != null) handler.callback.onGranted(list, list.size() == handler.permissions.size());
    }

    /** Reports the denied part, through the interceptor when there is one. */
    public static void runDeferredWithListDefault(PermissionHandler handler, List list) {
        Activity activity = handler.getActivity();
        boolean doNotAskAgain = false;
        for (Object p : list) {
            if (activity != null && !activity.shouldShowRequestPermissionRationale((String) p)) doNotAskAgain = true;
        }
        if (handler.interceptor != null) {
            handler.interceptor.deniedPermissionRequest(activity, handler.permissions, list, doNotAskAgain, handler.callback);
        } else if (handler.callback != null) {
            handler.callback.onDenied(list, doNotAskAgain);
        }
    }

    /** A raw result came in: what waits on it goes on. */
    public static void a(Runnable next, String[] permissions, int[] grantResults) {
        next.run();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) new PermissionListRunnable(this, granted, 0).run();
        if (!denied.isEmpty()) new PermissionListRunnable(this, denied, 1).run();
        detach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pageCallback == null) return;
        if (XXPermissions.isGranted(getActivity(), permissions)) pageCallback.onGranted();
        else pageCallback.onDenied();
        detach();
    }

    private void detach() {
        if (isAdded()) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
