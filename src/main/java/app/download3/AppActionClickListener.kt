/*
 * Two public constructors with swapped argument order choose the mode through the private open
 * flag. In open mode, a missing launch intent shows an error toast and leaves the dialog up. In
 * download mode the dialog stays open while startDownload runs.
 */
package app.download3

import android.view.View
import app.share.AppUtils
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.ipa.UpdateVersionBean

/**
 * The update dialog's button for a diverted app: built with the data first it opens the installed
 * app; built with the dialog first it downloads the app's APK and installs it.
 */
class AppActionClickListener private constructor(
    private val divData: UpdateVersionBean.DivData,
    private val dialog: UpdateDialogFragment,
    private val open: Boolean,
) : View.OnClickListener {
    constructor(divData: UpdateVersionBean.DivData, dialog: UpdateDialogFragment) : this(divData, dialog, true)

    constructor(dialog: UpdateDialogFragment, divData: UpdateVersionBean.DivData) : this(divData, dialog, false)

    override fun onClick(view: View) {
        if (!open) {
            dialog.startDownload(divData.appPath, divData.appName)
            return
        }
        val context = dialog.requireContext()
        // Null when the package is not installed or has no launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(divData.packageName)
        if (intent != null) {
            context.startActivity(intent)
            // The dialog closes only after the app has been started.
            dialog.dismiss()
        } else {
            AppUtils.showToast(context, context.getString(R.string.something_went_wrong))
        }
    }
}
