/*
 * Exposes the callback that ProfileInstaller sends its diagnostic and result codes to.
 */
package app.dispatch

import androidx.profileinstaller.ProfileInstaller

interface ResultRelay {
    val listener: ProfileInstaller.DiagnosticsCallback
}
