// Stand-in for XXPermissions (com.hjq.permissions): raw results of a system permission request.
package com.hjq.permissions;

public interface OnRequestPermissionsResultCallback {
    void onRequestPermissionsResult(String[] permissions, int[] grantResults);
}
