/*
 * Builds loading dialogs; factory must be assigned before first use.
 */
package dialogs

import android.app.Activity
import android.app.Dialog

interface LoadingDialog {
    fun create(activity: Activity): Dialog

    companion object {
        lateinit var factory: LoadingDialog
    }
}
