/*
 * Holds one Toast reference for the whole process; it is null until a toast is stored.
 */
package app.util2

import android.widget.Toast

/** The last toast shown through SwitchLambda 8, so the next one can cancel it. */
object ToastHolder {
    @JvmField var currentToast: Toast? = null
}
