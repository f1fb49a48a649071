/*
 * Implementations return a Dialog for the given UpdateBaseActivity; the interface keeps no state.
 */
package app.dialogs

import android.app.Dialog
import app.download4.UpdateBaseActivity

/**
 * Makes the loading dialog shown while a request runs.
 */
interface DialogFactory {
    fun create(activity: UpdateBaseActivity): Dialog
}
