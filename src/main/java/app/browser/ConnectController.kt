/*
 * Lets connect tasks reach the owning activity and put the dialog's view, label, progress circle
 * and ripple back in their starting state.
 */
package app.browser

import android.view.View
import android.widget.TextView
import com.dinuscxj.progressbar.CircleProgressBar
import com.telrilix.securebrowser.widget.RippleBackground

/** The VPN connect dialog as its connect tasks see it: its screen and the reset of its views. */
interface ConnectController {
    val activity: BrowserHomeBase

    fun showInitial(parentView: View, txtVpn: TextView, circleProgressBar: CircleProgressBar, rippleBg: RippleBackground)
}
