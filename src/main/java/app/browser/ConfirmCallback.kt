/*
 * Built for each denied request and run when the dialog's OK is tapped. The settings page opens
 * for the denied permissions only, while the result reports on the request's full list.
 */
package app.browser

import android.app.Activity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionInterceptor
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.XXPermissions

// OK action of the permission-denied dialog: opens the app's permission settings and tells the
// request's callback once the permissions are granted there.
class ConfirmCallback(
    val interceptor: OnPermissionInterceptor,
    val activity: Activity,
    val deniedPermissions: List<String>,
    val callback: OnPermissionCallback?,
    val allPermissions: List<String>,
    val message: String?,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        XXPermissions.startPermissionActivity(activity, deniedPermissions, object : OnPermissionPageCallback {
            override fun onGranted() {
                // The boolean is true only when every permission of the request is granted; with a
                // null callback, the return from settings is ignored.
                callback?.onGranted(allPermissions, XXPermissions.isGranted(activity, allPermissions))
            }
        })
    }
}
