/*
 * These extensions are declared in the library's package so they can read its package-private
 * helper. Each returns a fallback when the helper is missing: a null activity, false, or gravity
 * 0.
 */
package razerdp.basepopup

import android.app.Activity

// State of a popup that the library keeps package-private (BasePopupHelper), for the app's window-flag code.
val BasePopupWindow.hostActivity: Activity? get() = mHelper?.mPopupWindow?.context

val BasePopupWindow.overlaysStatusbar: Boolean get() = mHelper?.isOverlayStatusbar == true

val BasePopupWindow.gravity: Int get() = mHelper?.popupGravity ?: 0
