package app.permission

import com.hjq.permissions.OnPermissionCallback

/** Runs action once every requested permission is granted; kind tells the callers apart. */
class PermissionCallbackDispatcher(val action: () -> Unit, val kind: Int) : OnPermissionCallback {
    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        if (allGranted) action()
    }
}
