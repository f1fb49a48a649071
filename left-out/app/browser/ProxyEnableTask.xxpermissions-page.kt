// XXPermissions internals merged by R8 into ProxyEnableTask (its else branch): the library's denied-permission handler opening the permission settings page with its private page callback (EmojiMetadataRepo(0) is R8's merged class for it).
// Cannot compile: EmojiMetadataRepo and its callback/list/activity/permission fields are the library's private merged callback, on no classpath; no app code builds ProxyEnableTask with a mode other than 0.
// Built class instead: mode 0 is kept (ViewActionListener builds it); the else branch returns null.
// --- src/main/java/app/browser/ProxyEnableTask.kt lines 3-3 (first commit lines 3-3) ---
import android.app.Activity
// --- src/main/java/app/browser/ProxyEnableTask.kt lines 8-8 (first commit lines 8-8) ---
import app.common.EmojiMetadataRepo
// --- src/main/java/app/browser/ProxyEnableTask.kt lines 10-11 (first commit lines 10-11) ---
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
// --- src/main/java/app/browser/ProxyEnableTask.kt lines 46-54 (first commit lines 46-54) ---
            val pageCallback = EmojiMetadataRepo(0)
            // In this mode the fields hold permission data, not views: anchorView is the callback
            // and rippleView the list.
            pageCallback.callback = anchorView as OnPermissionCallback
            /**
             * Generic types are erased, so this cast does not check the elements. A list holding
             * non-String items fails only when an item is read as a String.
             */
            pageCallback.list = rippleView as List<String>
            /**
             * host serves twice: as the callback's activity here and as the context passed to
             * startPermissionActivity below.
             */
            pageCallback.activity = host as Activity
            /**
             * progressBar must hold a single permission name, which is stored apart from the list
             * in rippleView.
             */
            pageCallback.permission = progressBar as String
            // statusText holds the permission list passed to the permission screen.
            XXPermissions.startPermissionActivity(host, statusText as List<String>, pageCallback)
