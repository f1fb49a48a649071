/*
 * Binds a toolbar view. It tints the status and navigation bars with the colour from
 * owner.emptyListLazy. It also gives the back button a ToastAndShowcaseClickHandler, using mode 1
 * for variant 0 and mode 2 for every other variant.
 */
package app.browser

import android.view.View
import app.ui.ClickListener
import com.gyf.immersionbar.ImmersionBar
import com.telrilix.securebrowser.R

class ImmersiveClickListener(
    private val owner: BrowserHomeBase,
    private val variant: Int,
) : ClickListener {
    override fun onBind(view: View) {
        // The lazy value is converted to an Int and used for both bars.
        val dp100 = owner.emptyListLazy.value.toInt()
        when (variant) {
            0 -> {
                ImmersionBar.with(owner).statusBarColor(dp100).navigationBarColor(dp100).init()
                view.findViewById<View>(R.id.toolbar_nav_back).setOnClickListener(
                    ToastAndShowcaseClickHandler(
                        owner,
                        1
                    )
                )
            }

            else -> {
                ImmersionBar.with(owner).statusBarColor(dp100).navigationBarColor(dp100).init()
                view.findViewById<View>(R.id.toolbar_nav_back).setOnClickListener(
                    ToastAndShowcaseClickHandler(
                        owner,
                        2
                    )
                )
            }
        }
    }
}
