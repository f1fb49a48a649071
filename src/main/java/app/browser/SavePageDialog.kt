/*
 * Binds the dialog_save_page layout and drives its status views between two visual states.
 * bindView finds the views and wires the card click. On the main coroutine it then either restores
 * the state for a looked-up entry when no area is given, or, for a given area, shows a connecting
 * state and schedules a VpnConnectTask. showSaved turns the views green, starts the ripple and
 * shows homeUrl. showInitial turns them gray, stops the ripple, shows the search title, sets
 * AppSettings.proxyType to 0 and launches resetProxy. Both states read and write AppSettings and
 * the activity, so they must receive views taken from this layout.
 */
package app.browser

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dinuscxj.progressbar.CircleProgressBar
import com.google.android.material.card.MaterialCardView
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import com.telrilix.securebrowser.widget.RippleBackground
import app.ui2.AlertDialogHandle
import app.util2.AccountManager
import app.util2.CoroutineUtils
import app.util2.ImageLoader
import app.apk.AppHelper
import app.apk.AppSettings
import app.dialog.BaseDialogContent
import app.dialog.DialogBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class SavePageDialog(
    override val activity: BrowserHomeBase,
    private val area: AppConfigBean.Area?
) : BaseDialogContent(R.layout.dialog_save_page), ConnectController {
    override fun bindView(dialog: DialogBase, rootView: View) {
        // bindView assumes the dialog is an AlertDialogHandle; any other DialogBase subtype throws
        // ClassCastException here.
        val baseDialog = dialog as AlertDialogHandle
        val cardClick = rootView.findViewById<MaterialCardView>(R.id.card_click)
        cardClick.setOnClickListener(DialogOpenListener(activity, baseDialog, 1))
        val imageKey = rootView.findViewById<ImageView>(R.id.image_key)
        val parentView = rootView.findViewById<View>(R.id.parent_view)
        val rippleBg = rootView.findViewById<RippleBackground>(R.id.ripple_bg)
        val txtVpn = rootView.findViewById<TextView>(R.id.txt_vpn)
        val viewClick = rootView.findViewById<LinearLayout>(R.id.view_click)
        val circleProgressBar = rootView.findViewById<CircleProgressBar>(R.id.circle_progress)
        val vpnName = rootView.findViewById<TextView>(R.id.vpn_name)
        circleProgressBar.setProgressFormatter(null)

        // itemName starts as AppSettings.sysVPNKeyName2 and is replaced by area.name when an area
        // is given. Each Ref built below copies the value it holds at that moment, so later
        // reassignments do not reach it.
        var itemName = AppSettings.sysVPNKeyName2
        CoroutineUtils.launchMain(activity) {
            when {
                area == null -> {
                    AccountManager.getInstance().status.connected
                    // The lookup runs on Dispatchers.IO. A non-null result is stored in
                    // AppSettings.jsonLeapVpn and vpnKeyLogo, and its logo and name are shown.
                    val firltByHost = withContext(Dispatchers.IO) { areaLookupJob(Ref.ObjectRef<String>().apply { element = itemName }) }
                    if (firltByHost != null) {
                        AppSettings.jsonLeapVpn = firltByHost
                        AppSettings.vpnKeyLogo = firltByHost.getProcessedLogo()
                        ImageLoader.load(imageKey!!, firltByHost.getProcessedLogo(), crossfade = true, radius = 10)
                        vpnName.text = firltByHost.name
                    }
                    // While isClickSysVPNClosed2 is set, the initial state is always shown.
                    // Otherwise the saved state appears only when itemName is non-empty and the
                    // account status is connected.
                    if (AppSettings.isClickSysVPNClosed2) {
                        AppSettings.isConnectLeapVPN2
                        showInitial(parentView!!, txtVpn!!, circleProgressBar!!, rippleBg!!)
                    } else {
                        val isSystemVpn = itemName.isNotEmpty() && AccountManager.getInstance().status.connected
                        if (isSystemVpn) {
                            showSaved(parentView!!, txtVpn!!, circleProgressBar!!, rippleBg!!)
                        } else {
                            showInitial(parentView!!, txtVpn!!, circleProgressBar!!, rippleBg!!)
                        }
                    }
                }
                else -> {
                    AccountManager.getInstance().prepareConnect()
                    itemName = area.name
                    ImageLoader.load(
                        imageKey!!,
                        area.getProcessedLogo(),
                        placeholder = R.mipmap.ic_area_placeholder,
                        crossfade = true,
                        radius = 10
                    )
                    vpnName.text = itemName
                    // Puts the views into the connecting state right away, before the delayed task
                    // runs.
                    activity.updateHomeState(parentView!!, itemName)
                    txtVpn.setTextColor(activity.getColor(R.color.colorWhite))
                    txtVpn.setText(activity.getString(R.string.str_connecting))
                    activity.startProgressAnim(circleProgressBar!!)
                    activity.window.navigationBarColor = activity.getColor(R.color.colorNavigationBar)
                    
                    // After 2000 ms, VpnConnectTask receives this dialog as its controller along
                    // with the same views, so it can switch them to a later state.
                    AppHelper.runDelayed(2000L, VpnConnectTask(
                        this@SavePageDialog,
                        Ref.ObjectRef<String>().apply { element = itemName },
                        circleProgressBar,
                        txtVpn,
                        rippleBg,
                        parentView
                    )::invoke)
                }
            }
            
            // The click listener is attached only after the branch above has finished, including
            // the IO lookup, so taps before then do nothing here.
            viewClick.setOnClickListener(
                ViewActionListener(
                    view = txtVpn,
                    fragment = activity,
                    secondLayout = this@SavePageDialog,
                    thirdLayout = circleProgressBar,
                    dialog = parentView,
                    serverItem = Ref.ObjectRef<String>().apply { element = itemName },
                    items = rippleBg
                )
            )
        }
    }

    fun showSaved(parentView: View, txtVpn: TextView, circleProgressBar: CircleProgressBar, rippleBg: RippleBackground) {
        circleProgressBar.setProgressBackgroundColor(activity.getColor(R.color.green500))
        txtVpn.setTextColor(activity.getColor(R.color.green700))
        // Start the ripple only if it is not already running
        if (!rippleBg.isRippling) {
            // 0 is View.VISIBLE, so every ripple view is shown before the animator starts.
            for (rippleItem in rippleBg.rippleViews) {
                rippleItem.setVisibility(0)
            }
            rippleBg.rippleAnimator.start()
            // The flag stops repeated calls from restarting the animation, and showInitial clears
            // it when it ends the ripple.
            rippleBg.isRippling = true
        }
        txtVpn.text = activity.homeUrl
        // homeUrl is used both as the label text and as the value passed to updateHomeState.
        activity.updateHomeState(parentView, activity.homeUrl)
    }

    override fun showInitial(parentView: View, txtVpn: TextView, circleProgressBar: CircleProgressBar, rippleBg: RippleBackground) {
        val color = activity.getColor(R.color.colorTextGray)
        // The search title is used both as the label text and as the value passed to
        // updateHomeState.
        val valueGet = activity.searchTitleLazy.value
        txtVpn.text = valueGet
        txtVpn.setTextColor(color)
        activity.updateHomeState(parentView, valueGet)
        if (rippleBg.isRippling) {
            rippleBg.rippleAnimator.end()
            rippleBg.isRippling = false
        }
        circleProgressBar.setProgressBackgroundColor(color)
        // proxyType is reset at once, while resetProxy runs later in the activity's lifecycleScope
        // and is cancelled if that scope ends first.
        AppSettings.proxyType = 0
        activity.lifecycleScope.launch {
            resetProxy(activity)
        }
    }
}
