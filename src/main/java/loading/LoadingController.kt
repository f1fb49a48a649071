/*
 * State a loading dialog needs: the dialog, its activity and whether it can be cancelled.
 */
package loading

import android.app.Activity
import android.app.Dialog

interface LoadingController {
    var dialog: Dialog?
    val activity: Activity
    val cancelable: Boolean?
}
