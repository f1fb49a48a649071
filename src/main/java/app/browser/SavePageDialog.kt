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

class SavePageDialog(
    val activity: BrowserHomeBase,
    private val area: AppConfigBean.Area?
) : BaseDialogContent(R.layout.dialog_save_page) {
    override fun onBindView(dialog: DialogBase, rootView: View) {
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

        var itemName = AppSettings.getSysVPNKeyName2()
        CoroutineUtils.runAfterDelay(activity) {
            when {
                area == null -> {
                    AccountManager.getInstance().status.connected
                    val firltByHost = withContext(Dispatchers.IO) { SavePageDialogFiltByHostLambda(itemName) }
                    if (firltByHost != null) {
                        AppSettings.setJsonLeapVpn(firltByHost)
                        AppSettings.setVpnKeyLogo(firltByHost.getProcessedLogo())
                        ImageLoader.load(imageKey!!, firltByHost.getProcessedLogo(), crossfade = true, radius = 10)
                        vpnName.text = firltByHost.getName()
                    }
                    if (AppSettings.isClickSysVPNClosed2()) {
                        AppSettings.isConnectLeapVPN2()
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
                    itemName = area.getName()
                    ImageLoader.load(
                        imageKey!!,
                        area.getProcessedLogo(),
                        placeholder = R.mipmap.ic_area_placeholder,
                        crossfade = true,
                        radius = 10
                    )
                    vpnName.text = itemName
                    BrowserHomeBase.setHomeBackground(activity, parentView!!, itemName)
                    txtVpn.setTextColor(activity.getColor(R.color.colorWhite))
                    txtVpn.setText(activity.getString(R.string.str_connecting))
                    BrowserHomeBase.startProgressAnimation(activity, circleProgressBar!!)
                    activity.window.navigationBarColor = activity.getColor(R.color.colorNavigationBar)
                    
                    AppHelper.runDelayed(2000L, VpnConnectTask(
                        dialog = this@SavePageDialog,
                        itemName = itemName,
                        circleProgressBar = circleProgressBar,
                        txtVpn = txtVpn,
                        rippleBg = rippleBg,
                        parentView = parentView
                    ))
                }
            }
            
            viewClick.setOnClickListener(
                ViewActionListener(
                    txtVpn = txtVpn,
                    activity = activity,
                    dialog = this@SavePageDialog,
                    circleProgressBar = circleProgressBar,
                    parentView = parentView,
                    itemName = itemName,
                    rippleBg = rippleBg
                )
            )
        }
    }

    fun showSaved(parentView: View, txtVpn: TextView, circleProgressBar: CircleProgressBar, rippleBg: RippleBackground) {
        circleProgressBar.setProgressBackgroundColor(activity.getColor(R.color.green500))
        txtVpn.setTextColor(activity.getColor(R.color.green700))
        // Start the ripple only if it is not already running
        if (!rippleBg.isRippling) {
            for (rippleItem in rippleBg.rippleViews) {
                rippleItem.setVisibility(0)
            }
            rippleBg.rippleAnimator.start()
            rippleBg.isRippling = true
        }
        txtVpn.text = activity.getHomeUrl()
        BrowserHomeBase.setHomeBackground(activity, parentView, activity.getHomeUrl())
    }

    fun showInitial(parentView: View, txtVpn: TextView, circleProgressBar: CircleProgressBar, rippleBg: RippleBackground) {
        val color = activity.getColor(R.color.colorTextGray)
        val valueGet = activity.searchTitleLazy.value
        txtVpn.text = valueGet
        txtVpn.setTextColor(color)
        BrowserHomeBase.setHomeBackground(activity, parentView, valueGet)
        if (rippleBg.isRippling) {
            rippleBg.rippleAnimator.end()
            rippleBg.isRippling = false
        }
        circleProgressBar.setProgressBackgroundColor(color)
        AppSettings.setProxyType(0)
        activity.lifecycleScope.launch {
            initProxy(activity)
        }
    }
}
