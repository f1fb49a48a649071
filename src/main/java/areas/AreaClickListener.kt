/*
 * Each click sets the page binding's ViewPager position directly; any kind other than 0 also
 * selects page 0.
 */
package areas

import android.view.View
import com.telrilix.securebrowser.page.npv.ProxysVpnActivity
import databinding.ProxysVpnBinding

// Tab labels of the VPN page: kind 0 (second label) shows page 1, kind 1 (first label) page 0.
class AreaClickListener(val activity: ProxysVpnActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        (activity.binding as ProxysVpnBinding).viewPager.currentItem = if (kind == 0) 1 else 0
    }
}
